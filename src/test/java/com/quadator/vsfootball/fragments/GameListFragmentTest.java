/*
 * Exercises the game list screen, with games set up directly through TestServer and GameService
 * before MainActivity starts as me. The list mixes section rows and game ids, and tests read it
 * through ScreenDriver.rows, so positions follow that order: a section header, its games, then the
 * next header. Tests press the accept, decline and rematch buttons on a row or click a row, then
 * check the screen that opens, the ModelContext state and the server's records.
 */
package com.quadator.vsfootball.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.ScreenDriver;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.GameStatus;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.net.response.InvitationListResult;
import com.quadator.vsfootball.net.services.GameService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class GameListFragmentTest {

	@Rule
	public TestServer server = new TestServer();
	private GameService games = new GameService();
	private String me;

	@Before
	public void setUp() throws Exception {
		// A fresh sign-up per test; the returned guid is what the services and
		// ScreenDriver.startAs take as me.
		me = TestServer.signUp("me@example.com", "secret");
	}

	/** Creates a game from creator against email, the creator calling Dive on offense; returns its id. */
	private static int createGame(String creator, String email) throws Exception {
		// creator is a guid and must have at least four characters, or substring throws; the team
		// name is Team plus those first four.
		return TestServer.createGame(creator, email, "0", "Team " + creator.substring(0, 4), "1");
	}

	@Test
	public void listsGamesAndInvitationsBySection() throws Exception {
		String ann = TestServer.signUp("ann@example.com", "secret");
		String bob = TestServer.signUp("bob@example.com", "secret");
		int invitation = createGame(ann, "me@example.com");
		int theirTurn = createGame(me, "bob@example.com");
		int yourTurn = createGame(bob, "me@example.com");
		games.acceptInvitation(me, yourTurn, "Mine");
		int completed = createGame(me, "ann@example.com");
		// resignGame is passed only the game id; the guid set here in ModelContext picks me as the
		// side that resigns.
		ModelContext.getInstance().setGuid(me);
		games.resignGame(String.valueOf(completed));

		MainActivity activity = ScreenDriver.startAs(me, "me@example.com");

		assertEquals(Arrays.asList("MY_TURN", "ADD_NEW_GAME", String.valueOf(yourTurn), String.valueOf(invitation),
				"THEIR_TURN", String.valueOf(theirTurn), "COMPELETED", String.valueOf(completed)),
				ScreenDriver.rows(activity));

		// A row drawn for the invitation or the completed game, then recycled for a game under way
		ListView list = ScreenDriver.gameList(activity);
		// Positions 2 and 5 are the two games under way. Each is drawn into the invitation's row
		// (3) and the completed game's row (7) as convertView, so whatever those rows hid or made
		// clickable must be reset for a game in progress.
		for (int game : new int[] { 2, 5 }) {
			View row = list.getAdapter().getView(game, ScreenDriver.rowView(activity, 3), list);
			assertEquals(View.VISIBLE, row.findViewById(R.id.llyt_score_detail).getVisibility());
			assertEquals(View.VISIBLE, row.findViewById(R.id.tv_player1_score).getVisibility());
			assertEquals(View.VISIBLE, row.findViewById(R.id.tv_player2_score).getVisibility());
			row = list.getAdapter().getView(game, ScreenDriver.rowView(activity, 7), list);
			assertFalse(row.findViewById(R.id.rlyt_game).isClickable());
		}
	}

	@Test
	public void acceptingAnInvitationOpensPlaySelection() throws Exception {
		String ann = TestServer.signUp("ann@example.com", "secret");
		int invitation = createGame(ann, "me@example.com");
		MainActivity activity = ScreenDriver.startAs(me, "me@example.com");

		// Row 2 is Ann's invitation, directly under the two leading rows.
		ScreenDriver.rowView(activity, 2).findViewById(R.id.tv_accept).performClick();

		ScreenDriver.waitForScreen(activity, PlaySelectionFragment.class);
		Game game = ModelContext.getInstance().getCurrentSelectedGame();
		assertEquals(invitation, game.getId());
		assertTrue(game.isInviteAccepted());
		assertEquals(GameStatus.GOING, game.getGameStatus());
		assertEquals("me", game.getPlayer2().getTeamName());
	}

	@Test
	public void decliningAnInvitationRemovesIt() throws Exception {
		String ann = TestServer.signUp("ann@example.com", "secret");
		createGame(ann, "me@example.com");
		final MainActivity activity = ScreenDriver.startAs(me, "me@example.com");

		ScreenDriver.rowView(activity, 2).findViewById(R.id.tv_decline).performClick();

		// Declining updates the list asynchronously, so the test polls until only the two leading
		// rows remain.
		ScreenDriver.waitUntil("the list without the invitation", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				return ScreenDriver.rows(activity).size() == 2;
			}
		});
		assertEquals(Arrays.asList("MY_TURN", "ADD_NEW_GAME"), ScreenDriver.rows(activity));
		// Also checked on the server, not just on screen.
		assertTrue(((InvitationListResult) games.getInvitations(me).getResponseResult()).getInvitations().isEmpty());
	}

	/** A game I started against Ann and resigned: my list shows it under completed games (row 3). */
	private MainActivity startWithResignedGame() throws Exception {
		int game = createGame(me, "ann@example.com");
		ModelContext.getInstance().setGuid(me);
		games.resignGame(String.valueOf(game));
		return ScreenDriver.startAs(me, "me@example.com");
	}

	@Test
	public void completedGameShowsItsResult() throws Exception {
		TestServer.signUp("ann@example.com", "secret");
		MainActivity activity = startWithResignedGame();

		// Position 3 is the resigned game after MY_TURN, ADD_NEW_GAME and COMPELETED; a completed
		// game opens PlayComboFragment with its outcome and a back-to-list button instead of a
		// next-play button.
		ScreenDriver.gameList(activity).performItemClick(null, 3, 3);

		ScreenDriver.waitForScreen(activity, PlayComboFragment.class);
		assertEquals(ModelContext.getInstance().getCurrentSelectedGame().getOutcome(),
				((TextView) activity.findViewById(R.id.tv_combo_outcome)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.tv_combo_outcome)).getText().toString().contains("resigned"));
		assertEquals(activity.getString(R.string.combo_back_to_game_list),
				((Button) activity.findViewById(R.id.btn_combo_continue)).getText().toString());
	}

	@Test
	public void rematchStartsANewGameAgainstTheSameOpponent() throws Exception {
		String ann = TestServer.signUp("ann@example.com", "secret");
		MainActivity activity = startWithResignedGame();

		ScreenDriver.rowView(activity, 3).findViewById(R.id.tv_rematch).performClick();
		// The rematch goes through play selection, so a first play must be called before the combo
		// screen shows.
		ScreenDriver.callFirstPlay(activity);

		ScreenDriver.waitForScreen(activity, PlayComboFragment.class);
		Game rematch = ModelContext.getInstance().getCurrentSelectedGame();
		// The rematch gets a fresh id, different from the first game held in ModelContext.
		assertNotEquals(ModelContext.getInstance().getGames().get(0).getId(), rematch.getId());
		assertEquals(ann, rematch.getPlayer2().getId());
		assertTrue(rematch.isInviteAccepted());
	}
}
