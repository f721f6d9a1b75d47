/*
 * Exercises GameLogic's static helpers on games built in memory. It covers splitting a list into
 * your turn, their turn and completed, finding the user's side and opponent, wording the result,
 * and the paid status of premium plays. The game helper builds p1 against p2 with a current turn
 * whose user has called the given play, plus an outcome. The last test sets owned playbook ids on
 * the ModelContext singleton.
 */
package com.quadator.vsfootball.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Play;
import com.quadator.vsfootball.models.Player;
import com.quadator.vsfootball.models.PlayerType;
import com.quadator.vsfootball.models.Turn;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameLogicTest {

	/** A game of p1 against p2 whose current turn's user has called that play (null: none yet). */
	private static Game game(String outcome, Play called) {
		Game game = new Game();
		game.setPlayer1(new Player());
		game.getPlayer1().setId("p1");
		game.setPlayer2(new Player());
		game.getPlayer2().setId("p2");
		game.setCurrentTurn(new Turn());
		game.getCurrentTurn().setUser(new Player());
		game.getCurrentTurn().getUser().setSelectedPlay(called);
		game.setOutcome(outcome);
		return game;
	}

	@Test
	public void gamesSplitIntoYourTheirAndCompleted() {
		// A bare Game with no players, turn or outcome goes to your turn. With an empty outcome,
		// no called play means your turn and a called play means their turn. A non-empty outcome
		// means completed.
		Game invitation = new Game();
		Game yours = game("", null);
		Game theirs = game("", new Play());
		Game over = game("Bears won 14 - 7", null);
		List<Game> games = Arrays.asList(invitation, yours, theirs, over);

		assertEquals(Arrays.asList(invitation, yours), GameLogic.getYourTurnList("p1", games));
		assertEquals(Arrays.asList(theirs), GameLogic.getTheirTurnList("p1", games));
		assertEquals(Arrays.asList(over), GameLogic.getCompeleted("p1", games));
	}

	@Test
	public void theUsersSideDecidesOpponentAndResult() throws Exception {
		Game game = game("", null);
		// p2 is on the PLAYER2 side, so its opponent is player 1; p3 plays in neither side and
		// gets a null opponent.
		assertEquals(PlayerType.PLAYER2, GameLogic.getUserPlayerType("p2", game));
		assertSame(game.getPlayer1(), GameLogic.getOpponent("p2", game));
		assertNull(GameLogic.getOpponent("p3", game));
		List<String> results = new ArrayList<String>();
		// Winner "1" or "2" names a side and "3" is a tie. For example, with "1", p1 gets You Won
		// and p2 You Lost. An empty winner gives an empty string for both.
		for (String winner : new String[] { "1", "2", "3", "" }) {
			game.setWinner(winner);
			results.add(GameLogic.isUserWin("p1", game) + "/" + GameLogic.isUserWin("p2", game));
		}
		assertEquals(Arrays.asList("You Won/You Lost", "You Lost/You Won", "You Tied/You Tied", "/"), results);

		// For a stranger, getUserPlayerType throws GameLogicException, whereas getOpponent returns
		// null.
		try {
			GameLogic.getUserPlayerType("p3", game);
			fail("a stranger has a side");
		} catch (GameLogicException expected) {
		}
		// With both ids set to p1, the user matches both sides, and that also throws.
		game.getPlayer2().setId("p1");
		try {
			GameLogic.getUserPlayerType("p1", game);
			fail("a game against oneself has a side");
		} catch (GameLogicException expected) {
		}
	}

	@Test
	public void premiumPlayIsPaidOnlyWhenItsIdIsOwned() {
		Play free = new Play();
		free.setPlayId(1);
		Play premium = new Play();
		premium.setPlayId(5);
		premium.setPremium(1);
		List<String> statuses = new ArrayList<String>();
		// null, an empty list and a list without 5 all leave premium play 5 UNPAID; only a list
		// holding 5 makes it PAID. Play 1 has no premium flag and stays FREE throughout.
		for (List<Integer> owned : Arrays.asList(null, new ArrayList<Integer>(), Arrays.asList(1, 4), Arrays.asList(4, 5))) {
			ModelContext.getInstance().setOwnedPlaybookIds(owned);
			statuses.add(GameLogic.getPlaybookStatus(free) + "/" + GameLogic.getPlaybookStatus(premium));
		}
		assertEquals(Arrays.asList("FREE/UNPAID", "FREE/UNPAID", "FREE/UNPAID", "FREE/PAID"), statuses);
	}
}
