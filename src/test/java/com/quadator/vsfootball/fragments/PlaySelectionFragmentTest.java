/*
 * Covers play selection from the first call of a new game through purchases, driving MainActivity
 * as me with Ann as opponent. Games are arranged on the server through GameService and TestServer,
 * often via gameWithAnnOnDefence, then opened with openGame, which waits until the playbook is
 * loaded and PlaySelectionFragment shows. Plays are chosen by title: tiles reads the two playbook
 * columns in display order, tile finds one tile, and call opens its PlayDailog, flips it when
 * asked and runs it. Results are checked on screen, in ModelContext and on the server.
 */
package com.quadator.vsfootball.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.ScreenDriver;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.activities.LoginActivity;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.integrations.googleplay.IabHelper;
import com.quadator.vsfootball.integrations.googleplay.Purchase;
import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.net.response.GameIdsResult;
import com.quadator.vsfootball.net.response.GameResult;
import com.quadator.vsfootball.net.response.InvitationListResult;
import com.quadator.vsfootball.net.response.PlaybookIdsResult;
import com.quadator.vsfootball.net.services.GameService;
import com.quadator.vsfootball.net.services.PlaybookService;
import com.quadator.vsfootball.net.services.UserService;
import com.quadator.vsfootball.views.PlayDailog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class PlaySelectionFragmentTest {

	@Rule
	public TestServer server = new TestServer();
	private GameService games = new GameService();
	private String me, ann;

	@Before
	public void setUp() throws Exception {
		// Both users exist before each test; ann's guid is used to act on her side through the
		// services.
		me = TestServer.signUp("me@example.com", "secret");
		ann = TestServer.signUp("ann@example.com", "secret");
	}

	@Test
	public void newGameOnDefenceCallsAFlippedDefencePlay() throws Exception {
		MainActivity activity = start();
		newGame(activity);
		// Choosing defence before the opponent makes my first call a defensive one.
		activity.findViewById(R.id.rb_defence).performClick();
		// Opponent row 0 asks for an email in an alert, filled by typeIntoAlert.
		chooseOpponent(activity, 0);
		typeIntoAlert("ann@example.com");
		ScreenDriver.waitForScreen(activity, PlaySelectionFragment.class);
		// Run is selected by default, showing only Run Blitz.
		assertTrue(((RadioButton) activity.findViewById(R.id.rb_play_type_run)).isChecked());
		assertEquals(Arrays.asList("Run Blitz"), tiles(activity));
		activity.findViewById(R.id.rb_play_type_pass).performClick();
		assertEquals(Arrays.asList("Man Coverage", "Prevent"), tiles(activity));
		assertEquals("Defensive Play", text(activity, R.id.tv_titlebar_title));
		assertEquals("Lions", text(activity, R.id.tv_teamname1));
		final ImageView image = (ImageView) tile(activity, "Man Coverage").findViewById(R.id.iv_play_image);
		// The image loads asynchronously; call with flip compares drawables before and after
		// flipping, so it needs one present first.
		ScreenDriver.waitUntil("the play image", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				return image.getDrawable() != null;
			}
		});
		call(activity, "Man Coverage", true);
		ScreenDriver.waitForScreen(activity, PlayComboFragment.class);

		InvitationListResult.Invitation invitation = ((InvitationListResult) games.getInvitations(ann)
				.getResponseResult()).getInvitations().get(0);
		// Ann's invitation carries my opening as the server stored it: possession, initial play
		// and flipped play read 1, 12 and 1.
		assertEquals(Arrays.asList(1, 12, 1), Arrays.asList(invitation.getPossession(), invitation.getInitialPlay(),
				invitation.getFlippedPlay()));
	}

	@Test
	public void facebookFriendsAreInvitedByGameOrByFacebookRequest() throws Exception {
		// Ann gets an account linked to fb-ann so she can be invited as a game player; Zed has no
		// email and no account is made for him.
		new UserService().facebookLogin("fb-ann", "ann@example.com", "Ann");
		Session.signInForTest(new GraphUser("fb-me", "Me", "me@example.com"), Arrays.asList(
				new GraphUser("fb-ann", "Ann", "ann@example.com"), new GraphUser("fb-zed", "Zed", null)));
		// Logging in through the Facebook button starts MainActivity; that started intent is built
		// into the activity under test.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login_facebook).performClick();
		final MainActivity activity = ScreenDriver.loaded(
				Robolectric.buildActivity(MainActivity.class, ScreenDriver.nextStarted(login)).setup().get());

		newGame(activity);
		chooseOpponent(activity, 1);
		// Opponent row 1 lists the friends in an alert: item 0 is Ann, who gets a game invitation
		// on the server.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ScreenDriver.callFirstPlay(activity);
		ScreenDriver.waitForScreen(activity, PlayComboFragment.class);
		assertEquals(1, ((InvitationListResult) games.getInvitations(ann).getResponseResult()).getInvitations().size());

		// Back to the game list, reloaded before the second game.
		activity.onBackPressed();
		ScreenDriver.waitForScreen(activity, GameListFragment.class);
		ScreenDriver.loaded(activity);
		newGame(activity);
		chooseOpponent(activity, 1);
		// Item 1 is Zed, who has no account: after the first call the app asks whether to send a
		// Facebook invite.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ScreenDriver.callFirstPlay(activity);
		ScreenDriver.waitUntil("the Facebook invite question", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				return alert != null && alert.isShowing()
						&& activity.getString(R.string.facebook_invite).equals(shadowOf(alert).getTitle());
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper to idle lets the request dialog appear before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog request = ShadowDialog.getLatestDialog();
		assertTrue(request instanceof WebDialog);
		// Inside the WebDialog, child 0 of the content shows the addressee and child 1 sends the
		// request, after which the game list shows.
		ViewGroup content = (ViewGroup) ((ViewGroup) request.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("to: fb-zed"));
		content.getChildAt(1).performClick();
		ScreenDriver.waitForScreen(activity, GameListFragment.class);
	}

	@Test
	public void callingAPlayInAGameInProgressShowsItsResult() throws Exception {
		int gameId = gameWithAnnOnDefence();
		MainActivity activity = openGame(gameId);
		assertEquals("Offensive Play", text(activity, R.id.tv_titlebar_title));
		assertEquals(Arrays.asList("1ST", "1", "10", "Bears", "Lions"), Arrays.asList(text(activity, R.id.tv_quarter),
				text(activity, R.id.tv_down_score), text(activity, R.id.tv_togo_score),
				text(activity, R.id.tv_teamname1), text(activity, R.id.tv_teamname2)));
		activity.findViewById(R.id.rb_play_type_pass).performClick();
		assertEquals(Arrays.asList("Slant", "Hail Mary", "Play Action"), tiles(activity));

		call(activity, "Slant", false);
		ScreenDriver.waitForScreen(activity, PlayComboFragment.class);
		// Slant against Ann's defence comes back incomplete, so the down moves from 1 to 2.
		assertEquals("Slant: pass incomplete.", ModelContext.getInstance().getGameOutCome());
		assertEquals(2, ModelContext.getInstance().getCurrentSelectedGame().getCurrentTurn().getDown());
	}

	@Test
	public void playRefusedByTheServerIsReported() throws Exception {
		int gameId = gameWithAnnOnDefence();
		MainActivity activity = openGame(gameId);
		// Ann resigns on the server while my screen stays open; the guid is set back to me before
		// calling.
		ModelContext.getInstance().setGuid(ann);
		games.resignGame(String.valueOf(gameId));
		ModelContext.getInstance().setGuid(me);

		call(activity, "Dive", false);
		// The server refuses the call, and the app stays on PlaySelectionFragment after showing
		// the reason.
		ScreenDriver.waitForAlert("This turn is over");
		assertTrue(ScreenDriver.shown(activity) instanceof PlaySelectionFragment);
	}

	@Test
	public void fourthDownOffersOffenceAndSpecialTeamPlays() throws Exception {
		int gameId = gameWithAnnOnDefence();
		// Three completed turns bring the game to fourth down. Ann's first defensive call came
		// with the invitation, so she only calls from the second turn; the turn id is read afresh
		// each time because a new turn begins once both sides have called.
		for (int down = 1; down <= 3; down++) {
			int turnId = ((GameResult) games.getTurnByGameId(gameId, 1).getResponseResult()).getGame().getTurns()
					.get(0).getId();
			if (down > 1) {
				games.selectPlay(ann, 12, turnId, 0);
			}
			games.selectPlay(me, 3, turnId, 0);
		}
		MainActivity activity = openGame(gameId);
		// On fourth down the run tab adds Fake Punt, and the special tab offers Punt and Field
		// Goal.
		assertEquals(Arrays.asList("Dive", "Sweep", "Draw", "Fake Punt"), tiles(activity));
		activity.findViewById(R.id.rb_play_type_special).performClick();
		assertEquals(Arrays.asList("Punt", "Field Goal"), tiles(activity));
	}

	@Test
	public void rematchStartsAnAcceptedGameWithTheFirstPlay() throws Exception {
		int gameId = gameWithAnnOnDefence();
		// Resigned as me, since gameWithAnnOnDefence left my guid in ModelContext.
		games.resignGame(String.valueOf(gameId));
		MainActivity activity = start();
		// The game's row is found by its id in ScreenDriver.rows, whatever section it lands in.
		ScreenDriver.rowView(activity, ScreenDriver.rows(activity).indexOf(String.valueOf(gameId)))
				.findViewById(R.id.tv_rematch).performClick();
		ScreenDriver.callFirstPlay(activity);
		ScreenDriver.waitForScreen(activity, PlayComboFragment.class);

		Game rematch = ModelContext.getInstance().getCurrentSelectedGame();
		// The rematch is the first of my game ids the server lists, accepted already, with me as
		// player 1 and Ann as player 2.
		assertEquals(((GameIdsResult) games.getGameIds(me).getResponseResult()).getGameIds().get(0),
				Integer.valueOf(rematch.getId()));
		assertTrue(rematch.isInviteAccepted());
		assertEquals(Arrays.asList(me, ann), Arrays.asList(rematch.getPlayer1().getId(), rematch.getPlayer2().getId()));
	}

	@Test
	public void premiumPlayStaysLockedUntilPaid() throws Exception {
		MainActivity activity = openGame(gameWithAnnOnDefence());
		// Draw is locked: its dialog hides the run button.
		tile(activity, "Draw").findViewById(R.id.rlyt_play_image).performClick();
		final PlayDailog dialog = (PlayDailog) ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_run).getVisibility());
		// Buying with no purchase prepared leaves the same dialog open, nothing owned and the tile
		// still locked.
		dialog.findViewById(R.id.tv_dialog_buy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog == ShadowDialog.getLatestDialog() && dialog.isShowing());
		assertTrue(owned().isEmpty());
		assertEquals(View.VISIBLE, tile(activity, "Draw").findViewById(R.id.iv_play_locked).getVisibility());

		// Prepares a purchase, so the next buy goes through.
		IabHelper.purchaseForTest(new Purchase("com.quadator.vsfootball.play5", "{\"orderId\":\"1\"}"));
		dialog.findViewById(R.id.tv_dialog_buy).performClick();
		// A successful buy replaces the dialog with a new PlayDailog where the play can be run;
		// the server then lists playbook 5 as owned and the lock icon is gone.
		ScreenDriver.waitUntil("the bought play", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				return ShadowDialog.getLatestDialog() instanceof PlayDailog && ShadowDialog.getLatestDialog() != dialog;
			}
		});
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_run).getVisibility());
		assertEquals(Arrays.asList(5), owned());
		assertEquals(View.GONE, tile(activity, "Draw").findViewById(R.id.iv_play_locked).getVisibility());
	}

	private List<Integer> owned() {
		// Owned playbook ids asked from the server for me.
		return ((PlaybookIdsResult) new PlaybookService().getOwnedPlays(me).getResponseResult()).getPlaybookIds();
	}

	/** Ann invites me on defence with Man Coverage; I accept as Lions. */
	private int gameWithAnnOnDefence() throws Exception {
		// Ann's guid creates the game; my guid is then left in ModelContext for the app and for
		// later service calls made as me.
		int gameId = TestServer.createGame(ann, "me@example.com", "1", "Bears", "12");
		games.acceptInvitation(me, gameId, "Lions");
		ModelContext.getInstance().setGuid(me);
		return gameId;
	}

	/** MainActivity as me with the playbook loaded. */
	private MainActivity start() throws InterruptedException {
		return ScreenDriver.loaded(ScreenDriver.startAs(me, "me@example.com"));
	}

	private MainActivity openGame(int gameId) throws InterruptedException {
		MainActivity activity = start();
		ScreenDriver.openGame(activity, gameId);
		ScreenDriver.waitForScreen(activity, PlaySelectionFragment.class);
		return activity;
	}

	/** From the game list's add row to start new game, team name Lions. */
	private static void newGame(MainActivity activity) throws InterruptedException {
		// Position 1 is the add-new-game row.
		ScreenDriver.gameList(activity).performItemClick(null, 1, 0);
		ScreenDriver.waitForScreen(activity, StartNewGameFragment.class);
		((EditText) activity.findViewById(R.id.et_team_name)).setText("Lions");
	}

	/**
	 * position picks how the opponent is chosen; in these tests 0 leads to an email prompt and 1
	 * to a list of Facebook friends.
	 */
	private static void chooseOpponent(MainActivity activity, int position) {
		((ListView) activity.findViewById(R.id.lv_new_opponents)).performItemClick(null, position, 0);
	}

	private void typeIntoAlert(String text) {
		// The latest alert's custom view is expected to be the EditText for the email.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(alert).getView()).setText(text);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Opens the play's dialog on play selection, flips it when asked and calls it. */
	private void call(MainActivity activity, String title, boolean flip) throws InterruptedException {
		ScreenDriver.waitForScreen(activity, PlaySelectionFragment.class);
		tile(activity, title).findViewById(R.id.rlyt_play_image).performClick();
		PlayDailog dialog = (PlayDailog) ShadowDialog.getLatestDialog();
		if (flip) {
			ImageView image = (ImageView) dialog.findViewById(R.id.iv_play_image);
			Drawable right = image.getDrawable();
			// Flipping swaps the image for a different drawable; the assertion checks that both
			// exist and differ.
			dialog.findViewById(R.id.tv_dialog_play_left).performClick();
			assertTrue(right != null && image.getDrawable() != null && image.getDrawable() != right);
		}
		dialog.findViewById(R.id.tv_dialog_run).performClick();
	}

	/** The tiles' titles in the order shown: left, right, left, ... */
	private static List<String> tiles(MainActivity activity) {
		LinearLayout left = (LinearLayout) activity.findViewById(R.id.llyt_playbooks_left);
		LinearLayout right = (LinearLayout) activity.findViewById(R.id.llyt_playbooks_right);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < left.getChildCount() + right.getChildCount(); i++) {
			// Even indices come from the left column and odd ones from the right: index 3 is the
			// right column's child 1. The bound assumes the left column has as many tiles as the
			// right or one more.
			View tile = (i % 2 == 0 ? left : right).getChildAt(i / 2);
			titles.add(((TextView) tile.findViewById(R.id.tv_play_title)).getText().toString());
		}
		return titles;
	}

	private static View tile(MainActivity activity, String title) {
		// The title must be among the tiles; its column and child are worked out the same way as
		// in tiles.
		int i = tiles(activity).indexOf(title);
		return ((LinearLayout) activity.findViewById(i % 2 == 0 ? R.id.llyt_playbooks_left
				: R.id.llyt_playbooks_right)).getChildAt(i / 2);
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

}
