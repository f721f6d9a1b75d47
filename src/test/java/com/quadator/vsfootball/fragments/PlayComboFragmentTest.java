package com.quadator.vsfootball.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.ScreenDriver;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.models.transfer.TurnTO;
import com.quadator.vsfootball.views.LED_lights;
import com.quadator.vsfootball.net.response.GameResult;
import com.quadator.vsfootball.net.services.GameService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class PlayComboFragmentTest {

	@Rule
	public TestServer server = new TestServer();

	@Test
	public void showsTheResultOfThePlayJustCalled() throws Exception {
		// Ann opens on offense with Dive; I accept, so the defence call is mine.
		String ann = TestServer.signUp("ann@example.com", "secret");
		String me = TestServer.signUp("me@example.com", "secret");
		int gameId = TestServer.createGame(ann, "me@example.com", "0", "Ann", "1");
		GameService games = new GameService();
		games.acceptInvitation(me, gameId, "Mine");
		MainActivity activity = ScreenDriver.startAs(me, "me@example.com");

		// Position 2 is the accepted game, after the two leading rows of the list.
		ScreenDriver.gameList(activity).performItemClick(null, 2, 2);
		ScreenDriver.callFirstPlay(activity);

		ScreenDriver.waitForScreen(activity, PlayComboFragment.class);
		// The same turn fetched from the server gives the expected outcome text and down number.
		TurnTO turn = ((GameResult) games.getTurnByGameId(gameId, 1).getResponseResult()).getGame().getTurns().get(0);
		assertEquals(turn.getResults(), ((TextView) activity.findViewById(R.id.tv_combo_outcome)).getText().toString());
		assertEquals(String.valueOf(turn.getDown()), ((TextView) activity.findViewById(R.id.tv_down_score)).getText().toString());
		assertNotNull(activity.findViewById(R.id.bpv_field));
		// both called, so the next turn is open and mine
		Button next = (Button) activity.findViewById(R.id.btn_combo_continue);
		assertEquals(activity.getString(R.string.combo_call_next_play), next.getText().toString());
		// Continuing from the combo returns to play selection for the next turn.
		next.performClick();
		ScreenDriver.waitForScreen(activity, PlaySelectionFragment.class);

		// the down lights, given more lights than the four downs
		LED_lights lights = new LED_lights(activity);
		lights.setLightTotal(6);
		lights.setLightPosition(5);
		assertEquals(6, lights.getChildCount());
		assertEquals(R.drawable.led_open, shadowOf(((ImageView) lights.getChildAt(4)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.led_close, shadowOf(((ImageView) lights.getChildAt(5)).getDrawable()).getCreatedFromResId());
	}
}
