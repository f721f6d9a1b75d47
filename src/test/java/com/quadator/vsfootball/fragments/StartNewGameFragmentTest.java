/*
 * Drives the new-game screen through the app's own UI against the TestServer rule. setUp signs the
 * user up. Each test then opens the new-game screen from the game list, names the team "Eagles",
 * invites an opponent by email through the dialog and calls the first play. One test checks that
 * the invited player then has exactly one invitation carrying the team name, and that the
 * invite-sent notice is visible. The other checks that an unregistered email raises an alert and
 * leaves play selection on screen.
 */
package com.quadator.vsfootball.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.ScreenDriver;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.net.response.InvitationListResult;
import com.quadator.vsfootball.net.services.GameService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(AppTestRunner.class)
public class StartNewGameFragmentTest {

	@Rule
	public TestServer server = new TestServer();
	/**
	 * Identifier returned by signUp for the inviting user; startAs opens the app as this user.
	 */
	private String me;

	@Before
	public void setUp() throws Exception {
		me = TestServer.signUp("me@example.com", "secret");
	}

	/** From the game list's add row: team name, the email choice and the address, then the first play. */
	private MainActivity startGameByEmail(String email) throws Exception {
		MainActivity activity = ScreenDriver.startAs(me, "me@example.com");
		// Position 1 is the add row named in this helper's comment.
		ScreenDriver.gameList(activity).performItemClick(null, 1, 1);
		ScreenDriver.waitForScreen(activity, StartNewGameFragment.class);
		((EditText) activity.findViewById(R.id.et_team_name)).setText("Eagles");
		((ListView) activity.findViewById(R.id.lv_new_opponents)).performItemClick(null, 0, 0);
		// Picking the first opponent choice opens the email dialog. Robolectric's shadow keeps the
		// latest AlertDialog, so its custom FrameLayout, whose first child is the EditText, can be
		// filled in.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(email);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Both tests check their outcome only after this call returns.
		ScreenDriver.callFirstPlay(activity);
		return activity;
	}

	@Test
	public void startsAGameByEmail() throws Exception {
		String pal = TestServer.signUp("pal@example.com", "secret");
		MainActivity activity = startGameByEmail("pal@example.com");

		ScreenDriver.waitForScreen(activity, PlayComboFragment.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_combo_invite_sent).getVisibility());
		// Reads pal's invitations straight from GameService rather than through the UI, so a count
		// of one shows that a single invitation was created.
		List<InvitationListResult.Invitation> invitations = ((InvitationListResult) new GameService()
				.getInvitations(pal).getResponseResult()).getInvitations();
		assertEquals(1, invitations.size());
		assertEquals("Eagles", invitations.get(0).getCreatingteamname());
	}

	@Test
	public void unknownEmailIsReported() throws Exception {
		MainActivity activity = startGameByEmail("nobody@example.com");

		ScreenDriver.waitForAlert("No player has this email");
		// After the alert the user is still on play selection and never reaches PlayComboFragment.
		assertTrue(ScreenDriver.shown(activity) instanceof PlaySelectionFragment);
	}
}
