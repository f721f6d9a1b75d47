/*
 * Parses JSON with Gson into transfer objects and checks the marshallers that turn them into
 * models: turns, games, invitations, plays and chats. The marshallers are given shared state
 * through the ModelContext singleton: the user's guid, the playbook, the animations and the
 * selected game. setUp therefore clears the singleton and seeds play 1 and animation 7 before each
 * test, and each test sets the guid before converting.
 */
package com.quadator.vsfootball.models.marshallers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.models.Animation;
import com.quadator.vsfootball.models.Chat;
import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.GameStatus;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Play;
import com.quadator.vsfootball.models.Player;
import com.quadator.vsfootball.models.Turn;
import com.quadator.vsfootball.models.TurnStatus;
import com.quadator.vsfootball.models.transfer.ChatTO;
import com.quadator.vsfootball.models.transfer.GameTO;
import com.quadator.vsfootball.models.transfer.PlayTO;
import com.quadator.vsfootball.models.transfer.TurnTO;
import com.quadator.vsfootball.net.response.InvitationListResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class MarshallersTest {

	/** A turn of p1 against p2; p2 has called play 1 when `called` is 1. */
	private static final String TURN = "{Id:%d,Player1Id:p1,Player2Id:p2,Player1Role:1,Player1AllowedPlays:'1,3',"
			+ "Player2AllowedPlays:'0',Player2PlaySelected:%d,TimeRemainInQuarter:'12:30',Animationforturn:[9,7]}";
	private Gson gson = new Gson();
	private Play dive = new Play();
	private Animation run = new Animation();

	/** The playbook holds play 1 and the animations animation 7. */
	@Before
	public void setUp() {
		// Clears the singleton first so playbooks and animations from an earlier test do not
		// remain.
		ModelContext.cleanModelContext();
		dive.setPlayId(1);
		ModelContext.getInstance().getPlaybooks().add(dive);
		run.setId(7);
		ModelContext.getInstance().getAnimations().add(run);
	}

	private TurnTO turn(int id, int called) {
		return gson.fromJson(String.format(TURN, id, called), TurnTO.class);
	}

	@Test
	public void turnSidesFollowPlayerOnesRoleAndTheUsersGuid() {
		// Player 1 has role 1 and the guid is p2, so player 2 is both on offense and the user.
		// Selected play 1 resolves to the very dive object from the playbook. Of animations 9 and
		// 7, only run (id 7) is loaded, so only it is returned, and "12:30" splits into 12 and 30.
		ModelContext.getInstance().setGuid("p2");
		Turn turn = new TurnMarshaller().convert(turn(1, 1));
		assertEquals(Arrays.asList(1, 3), turn.getPlayer1().getAllowedPlays());
		assertEquals(Arrays.asList(0), turn.getPlayer2().getAllowedPlays());
		assertSame(turn.getPlayer2(), turn.getOffensePlayer());
		assertSame(turn.getPlayer1(), turn.getDefensePlayer());
		assertSame(turn.getPlayer2(), turn.getUser());
		assertSame(dive, turn.getUser().getSelectedPlay());
		// The user has already called a play, so the status is THEIR_TURN.
		assertEquals(TurnStatus.THEIR_TURN, turn.getTurnStatus());
		assertEquals(Arrays.asList(run), turn.getAnimationforturn());
		assertEquals(Arrays.asList(12, 30), Arrays.asList(turn.getTimeRemainHour(), turn.getTimeRemainMinute()));

		// player 1 kicking off is on offense
		ModelContext.getInstance().setGuid("p1");
		// This is the same turn with guid p1 and role 4. Player 1 is now on offense and is the
		// user, and has no play called in TURN, so the status is YOUR_TURN.
		TurnTO kickOff = turn(1, 1);
		kickOff.setPlayer1Role(4);
		turn = new TurnMarshaller().convert(kickOff);
		assertSame(turn.getPlayer1(), turn.getOffensePlayer());
		assertSame(turn.getPlayer1(), turn.getUser());
		assertEquals(TurnStatus.YOUR_TURN, turn.getTurnStatus());
	}

	@Test
	public void gameStatusFollowsTheUsersTurnAndTheAcceptedInvite() {
		ModelContext.getInstance().setGuid("p2");
		GameMarshaller marshaller = new GameMarshaller();
		GameTO to = gson.fromJson("{Player1:p1,Player2:p2,Player2TeamName:Lions}", GameTO.class);
		List<String> games = new ArrayList<String>();
		// invite accepted, play called by the user
		for (int[] game : new int[][] { { 0, 0 }, { 2, 0 }, { 1, 0 }, { 0, 1 } }) {
			// Each pair gives InviteAccepted and the play id that player 2, the user, has called
			// in the current turn.
			to.setInviteAccepted(game[0]);
			// The first turn in the list (id 8) becomes the current turn and the second (id 7) the
			// last turn. Player2TeamName reaches the current turn's player 2, as the assert below
			// checks.
			to.setTurns(Arrays.asList(turn(8, game[1]), turn(7, 1)));
			Game converted = marshaller.convert(to);
			assertEquals(Arrays.asList(8, 7, "Lions"), Arrays.asList((Object) converted.getCurrentTurn().getId(),
					converted.getLastTurn().getId(), converted.getCurrentTurn().getPlayer2().getTeamName()));
			games.add(converted.isInviteAccepted() + " " + converted.getGameStatus());
		}
		// Accepted 0 or 2 with no play called gives not accepted and COMFIRM. Accepted 1 gives
		// accepted and GOING. Accepted 0 with play 1 called gives GOING even though the invite is
		// not accepted.
		assertEquals(Arrays.asList("false COMFIRM", "false COMFIRM", "true GOING", "false GOING"), games);
		// An invitation whose fields are all unset still converts to a NEW game.
		assertEquals(GameStatus.NEW, marshaller.convertInvitation(new InvitationListResult().new Invitation()).getGameStatus());
	}

	@Test
	public void playFlipsUnlessCanFlipIsZeroAndIsFiledByIdAndVersion() {
		// CanFlip "0" turns flipping off. The file name joins PlayId and Version, so 12 and 3 give
		// 12_3.jpg.
		PlayTO to = gson.fromJson("{PlayId:12,Version:3,CanFlip:'0'}", PlayTO.class);
		Play play = PlayMarshaller.marshal(to);
		assertEquals(Arrays.asList(false, "12_3.jpg"), Arrays.asList(play.isCanFlip(), play.getFileName()));
		to.setCanFlip("1");
		assertEquals(true, PlayMarshaller.marshal(to).isCanFlip());
	}

	@Test
	public void chatsComeOldestFirstNamedBySide() {
		ModelContext.getInstance().setGuid("p1");
		Game game = new Game();
		game.setPlayer1(new Player());
		game.getPlayer1().setId("p1");
		game.getPlayer1().setTeamName("Bears");
		game.setPlayer2(new Player());
		game.getPlayer2().setId("p2");
		game.getPlayer2().setTeamName("Lions");
		// Player ids and team names for the chat lines are taken from the game selected here.
		ModelContext.getInstance().setCurrentSelectedGame(game);
		// The chats are given newest first: p2's Thanks, then p1's Good game. The result reverses
		// that order and replaces Teamname ids with team names; isWho is true for the user's own
		// line.
		List<ChatTO> newestFirst = Arrays.asList(gson.fromJson("{Teamname:p2,Text:'Thanks'}", ChatTO.class),
				gson.fromJson("{Teamname:p1,Text:'Good game'}", ChatTO.class));
		List<String> chats = new ArrayList<String>();
		for (Chat chat : ChatMarshaller.marshal(newestFirst)) {
			chats.add(chat.isWho() + " " + chat.getName() + ": " + chat.getText());
		}
		assertEquals(Arrays.asList("true Bears: Good game", "false Lions: Thanks"), chats);
	}
}
