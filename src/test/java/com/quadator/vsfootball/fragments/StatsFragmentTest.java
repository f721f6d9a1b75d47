/*
 * Checks the stats screen against games created directly on the TestServer: the overall and
 * head-to-head records, the opponent spinner, and the two invite methods. It also checks a zero
 * record and the network-failure alert once the game server is stopped. Games are created with
 * rematchGame and ended with resignGame, so every outcome is fixed before the activity starts.
 * Shown values are polled through waitForRecord.
 */
package com.quadator.vsfootball.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.ScreenDriver;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.net.response.NewGameResult;
import com.quadator.vsfootball.net.response.StatsOpponentsResult.Oppontent;
import com.quadator.vsfootball.net.services.GameService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class StatsFragmentTest {

	@Rule
	public TestServer server = new TestServer();

	/** A game of player against opponent that the loser resigns. */
	private static void resignedGame(String player, String opponent, String loser) throws Exception {
		GameService games = new GameService();
		int game = ((NewGameResult) games.rematchGame(player, opponent, "0", "Team", 1, 0).getResponseResult())
				.getGameId();
		// Sets the guid in the shared ModelContext so the loser is the one who resigns; the guid
		// stays changed after this method returns.
		ModelContext.getInstance().setGuid(loser);
		games.resignGame(String.valueOf(game));
	}

	@Test
	public void showsRecordsHeadToHeadAndInvites() throws Exception {
		String me = ScreenDriver.signIn("me@example.com", "secret");
		String ann = TestServer.signUp("ann@example.com", "secret");
		String bob = TestServer.signUp("bob@example.com", "secret");
		// The user wins once against ann, loses once to ann and loses once to bob. Overall that is
		// 1 win, 2 losses and 0 ties, and 1 of 3 gives 33%. Against ann alone it is 1-1, or 50%;
		// against bob it is 0-1, or 0%.
		resignedGame(me, ann, ann);
		resignedGame(me, ann, me);
		resignedGame(bob, me, me);
		// The activity starts only after all three games exist, so the first stats load sees them
		// all.
		final MainActivity activity = ScreenDriver.startAs(me, "me@example.com");

		ScreenDriver.pick(activity, R.string.my_stats);
		ScreenDriver.waitForScreen(activity, StatsFragment.class);
		waitForRecord(activity, "1,2,0,33%", R.id.tv_win_value_all, R.id.tv_losses_value_all, R.id.tv_ties_value_all,
				R.id.tv_percent_value_all);
		int[] head = { R.id.tv_win_value_head, R.id.tv_losses_value_head, R.id.tv_ties_value_head,
				R.id.tv_percent_value_head };
		waitForRecord(activity, "1,1,0,50%", head);
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_head);
		// The spinner lists ann before bob, so selecting position 1 switches the head-to-head
		// record to bob's 0,1,0,0%.
		assertEquals("ann", ((Oppontent) spinner.getItemAtPosition(0)).getEmail());
		assertEquals("bob", ((Oppontent) spinner.getItemAtPosition(1)).getEmail());
		spinner.setSelection(1);
		waitForRecord(activity, "0,1,0,0%", head);

		List<String> methods = Arrays.asList("text", "email");
		for (int i = 0; i < methods.size(); i++) {
			// The view is looked up again on each pass because onBackPressed brings the
			// StatsFragment back; waitForScreen returns the fragment that is shown.
			ListView invite = (ListView) ScreenDriver.waitForScreen(activity, StatsFragment.class).getView()
					.findViewById(R.id.lv_tell_a_friend);
			// Passes the adapter's own row view as the clicked view. Row 0 must set the invite
			// method to text and row 1 to email.
			invite.performItemClick(invite.getAdapter().getView(i, null, invite), i, i);
			ScreenDriver.waitForScreen(activity, ContactListFragment.class);
			assertEquals(methods.get(i), ModelContext.getInstance().getInviteMethod());
			// Goes back to stats so the next pass starts from that screen.
			activity.onBackPressed();
		}
	}

	@Test
	public void aPlayerWithoutGamesHasAZeroRecord() throws Exception {
		MainActivity activity = ScreenDriver.login("me@example.com", "secret");
		ScreenDriver.pick(activity, R.string.my_stats);
		ScreenDriver.waitForScreen(activity, StatsFragment.class);
		waitForRecord(activity, "0,0,0,0%", R.id.tv_win_value_all, R.id.tv_losses_value_all, R.id.tv_ties_value_all,
				R.id.tv_percent_value_all);

		// Back to the games before stats that can't be had come in; only the game list says so.
		server.gameServer().stop();
		ScreenDriver.pick(activity, R.string.my_stats);
		// Runs the pending transaction so that shown returns the StatsFragment and doback can be
		// called on it right away.
		activity.getSupportFragmentManager().executePendingTransactions();
		((StatsFragment) ScreenDriver.shown(activity)).doback();
		activity.getSupportFragmentManager().executePendingTransactions();
		// The network-failure text is expected here because the game server was stopped above.
		ScreenDriver.waitForAlert(activity.getString(R.string.failed_please_check_network));
	}

	private static void waitForRecord(final MainActivity activity, final String record, final int... views)
			throws InterruptedException {
		// Joins the text of each view with commas and polls until the result equals record. For
		// example, views showing 1, 2, 0 and 33% give "1,2,0,33%". The record string also serves
		// as the label for waitUntil.
		ScreenDriver.waitUntil("record " + record, new ScreenDriver.Check() {
			@Override
			public boolean done() {
				StringBuilder shown = new StringBuilder();
				for (int view : views) {
					shown.append(shown.length() > 0 ? "," : "").append(((TextView) activity.findViewById(view)).getText());
				}
				return record.equals(shown.toString());
			}
		});
	}
}
