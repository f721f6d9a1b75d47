package com.quadator.vsfootball.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.net.response.InvitationListResult;
import com.quadator.vsfootball.net.services.GameService;
import com.quadator.vsfootball.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(AppTestRunner.class)
public class StartNewGameFragmentTest {

	private GameServer server;
	private String me;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		me = TestServer.signUp("me@example.com", "secret");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** From the game list's add row: team name, the email choice and the address, then the first play. */
	private MainActivity startGameByEmail(String email) throws Exception {
		MainActivity activity = ScreenDriver.startAs(me, "me@example.com");
		ScreenDriver.gameList(activity).performItemClick(null, 1, 1);
		ScreenDriver.waitForScreen(activity, StartNewGameFragment.class);
		((EditText) activity.findViewById(R.id.et_team_name)).setText("Eagles");
		((ListView) activity.findViewById(R.id.lv_new_opponents)).performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(email);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ScreenDriver.callFirstPlay(activity);
		return activity;
	}

	@Test
	public void startsAGameByEmail() throws Exception {
		String pal = TestServer.signUp("pal@example.com", "secret");
		MainActivity activity = startGameByEmail("pal@example.com");

		ScreenDriver.waitForScreen(activity, PlayComboFragment.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_combo_invite_sent).getVisibility());
		List<InvitationListResult.Invitation> invitations = ((InvitationListResult) new GameService()
				.getInvitations(pal).getResponseResult()).getInvitations();
		assertEquals(1, invitations.size());
		assertEquals("Eagles", invitations.get(0).getCreatingteamname());
	}

	@Test
	public void unknownEmailIsReported() throws Exception {
		MainActivity activity = startGameByEmail("nobody@example.com");

		ScreenDriver.waitUntil("the alert", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				return alert != null && alert.isShowing()
						&& "No player has this email".equals(String.valueOf(shadowOf(alert).getMessage()));
			}
		});
		assertTrue(ScreenDriver.shown(activity) instanceof PlaySelectionFragment);
	}
}
