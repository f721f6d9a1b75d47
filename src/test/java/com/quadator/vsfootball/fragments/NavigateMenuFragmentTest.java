/*
 * Checks the slide menu of MainActivity: which screen or activity each entry opens, and the
 * effects of refreshing plays, resigning a game and signing out. Tests log in or start as a
 * signed-up user through ScreenDriver, pick an entry by its string resource and then wait, since
 * loading and server calls finish off the test thread. waitForPlays and dialogShowing are shared
 * polls: a load counts as finished once the expected number of playbooks is held and no dialog is
 * left open.
 */
package com.quadator.vsfootball.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.ScreenDriver;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.VsFootballService;
import com.quadator.vsfootball.activities.LoginActivity;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.activities.WelcomeActivity;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Play;
import com.quadator.vsfootball.net.response.NewGameResult;
import com.quadator.vsfootball.net.services.GameService;
import com.quadator.vsfootball.net.services.PlaybookService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(AppTestRunner.class)
public class NavigateMenuFragmentTest {

	@Rule
	public TestServer server = new TestServer();

	@Test
	public void menuItemsOpenTheirScreens() throws Exception {
		MainActivity activity = ScreenDriver.login("me@example.com", "secret");
		// items and screens are parallel: the entry at index i must show the fragment at index i
		// and close the menu.
		int[] items = { R.string.start_new_game, R.string.my_stats, R.string.change_password, R.string.feedback,
				R.string.game_list };
		List<Class<? extends Fragment>> screens = Arrays.asList(StartNewGameFragment.class, StatsFragment.class,
				ChangePasswordFragment.class, FeedbackFragment.class, GameListFragment.class);
		for (int i = 0; i < items.length; i++) {
			ScreenDriver.pick(activity, items[i]);
			ScreenDriver.waitForScreen(activity, screens.get(i));
			assertFalse(activity.getSlideMenu().isMenuShowing());
		}
		// The guided tour starts WelcomeActivity instead of swapping a fragment.
		ScreenDriver.pick(activity, R.string.guided_tour);
		assertEquals(WelcomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refreshPlaysReloadsThePlaybookAndRestartsTheAnimationDownload() throws Exception {
		MainActivity activity = ScreenDriver.login("me@example.com", "secret");
		final ModelContext model = ModelContext.getInstance();
		waitForPlays(20);
		// Buy playbook 5 on the server and empty the local list, so only a real reload can bring
		// back 20 playbooks and the owned id.
		new PlaybookService().buyPlayBook(model.getGuid(), 5, "receipt-5");
		model.getPlaybooks().clear();

		ScreenDriver.pick(activity, R.string.refresh_plays);
		waitForPlays(20);
		assertEquals(Arrays.asList(5), model.getOwnedPlaybookIds());
		Set<String> runs = new HashSet<String>();
		// Offense group 0 is compared as a set, so the order of Dive, Sweep and Draw does not
		// matter.
		for (Play play : model.getOffensePlays().get(0)) {
			runs.add(play.getTitle());
		}
		assertEquals(new HashSet<String>(Arrays.asList("Dive", "Sweep", "Draw")), runs);
		// Refreshing stops the animation download service; the test then starts it itself and
		// waits for nine non-empty files under files/Animation and nine animations in the model.
		assertEquals(VsFootballService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());

		Robolectric.buildService(VsFootballService.class).create().startCommand(0, 1);
		final File animations = new File(activity.getFilesDir(), "Animation");
		ScreenDriver.waitUntil("the animation files", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				// listFiles gives null while the directory is missing, hence the guard; only files
				// with content count.
				File[] files = animations.listFiles();
				int written = 0;
				for (int i = 0; files != null && i < files.length; i++) {
					written += files[i].length() > 0 ? 1 : 0;
				}
				return written == 9 && model.getAnimations().size() == 9;
			}
		});
	}

	@Test
	public void failedPlayLoadShowsAnAlert() throws Exception {
		MainActivity activity = ScreenDriver.login("me@example.com", "secret");
		waitForPlays(20);
		// A server listing a play it cannot serve
		HttpServer broken = TestServer.serve(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				boolean ids = exchange.getRequestURI().getPath().contains("/playbook/ids")
						|| exchange.getRequestURI().getPath().contains("/playbook/owned");
				TestServer.reply(exchange, ids ? 200 : 404, ids ? "{\"Success\":true,\"Playids\":[1]}" : "");
			}
		});
		try {
			ScreenDriver.pick(activity, R.string.refresh_plays);
			assertEquals(activity.getString(R.string.fail_to_load_playbooks), ScreenDriver.alert());
			assertFalse(dialogShowing());
		} finally {
			// Stopped in finally so the port is released even when an assertion fails; a delay of
			// 0 stops without waiting for open exchanges.
			broken.stop(0);
		}
	}

	@Test
	public void resignGameAfterConfirming() throws Exception {
		String me = ScreenDriver.signIn("me@example.com", "secret");
		String ann = TestServer.signUp("ann@example.com", "secret");
		// rematchGame creates the game on the server from Ann's side; once the app starts it sits
		// at row 2, right after the two leading rows.
		int game = ((NewGameResult) new GameService().rematchGame(ann, me, "0", "Anns", 1, 0).getResponseResult())
				.getGameId();
		final MainActivity activity = ScreenDriver.startAs(me, "me@example.com");
		ScreenDriver.gameList(activity).performItemClick(ScreenDriver.rowView(activity, 2), 2, 2);
		ScreenDriver.waitForScreen(activity, PlaySelectionFragment.class);

		ScreenDriver.pick(activity, R.string.resign_game);
		ScreenDriver.confirm();
		ScreenDriver.waitForScreen(activity, GameListFragment.class);
		// Once resigned, the game moves under the COMPELETED header; the list reloads
		// asynchronously, so it is polled.
		final List<String> rows = Arrays.asList("MY_TURN", "ADD_NEW_GAME", "COMPELETED", String.valueOf(game));
		ScreenDriver.waitUntil("the resigned game", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				return rows.equals(ScreenDriver.rows(activity));
			}
		});
	}

	@Test
	public void signOutAfterConfirming() throws Exception {
		MainActivity activity = ScreenDriver.login("me@example.com", "secret");
		SharedPreferences gcm = activity.getSharedPreferences("gcm_info", Context.MODE_PRIVATE);
		// A stored device id, so the test can see sign-out clear it.
		gcm.edit().putString("gcm_id", "device-1").commit();

		ScreenDriver.pick(activity, R.string.sign_out);
		ScreenDriver.confirm();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		SharedPreferences user = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Sign-out overwrites the stored values with empty strings rather than removing them: a
		// removed key would read back as the null default.
		assertEquals(Arrays.asList("", "", "", ""), Arrays.asList(user.getString("username", null),
				user.getString("password", null), user.getString("guid", null), gcm.getString("gcm_id", null)));
		assertNull(ModelContext.getInstance().getGuid());
	}

	/**
	 * Waits for exactly count playbooks, not at least count, and for any open dialog to close.
	 */
	private static void waitForPlays(final int count) throws InterruptedException {
		ScreenDriver.waitUntil("the plays", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				return ModelContext.getInstance().getPlaybooks().size() == count && !dialogShowing();
			}
		});
	}

	private static boolean dialogShowing() {
		// Each dialog ShadowDialog recorded is checked with isShowing, so one already dismissed
		// does not count.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}
}
