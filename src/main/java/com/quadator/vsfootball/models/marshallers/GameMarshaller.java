/*
 * Turns a server game record, or an invitation, into a Game model. convert hands the turn list to
 * a TurnMarshaller, treats the first converted turn as the current turn and the second, if
 * present, as the last turn, and derives the game status from the current turn and the user's
 * guid. convertInvitation builds a Game with no turns, status NEW and empty placeholder values.
 * The guid is read from ModelContext once, in the constructor, so a marshaller built before the
 * user's guid is set keeps the earlier value for every later conversion.
 */
package com.quadator.vsfootball.models.marshallers;

import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.GameDisplayType;
import com.quadator.vsfootball.models.GameStatus;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Player;
import com.quadator.vsfootball.models.Turn;
import com.quadator.vsfootball.models.TurnStatus;
import com.quadator.vsfootball.models.transfer.GameTO;
import com.quadator.vsfootball.net.response.InvitationListResult;
import com.quadator.vsfootball.utils.GameLogic;

import java.util.List;

/**
 * Provides a means for converting between transfer objects and model objects for a Game
 */
public class GameMarshaller extends BaseMarshaller<Game, GameTO> {
    /**
     * Cached user id, used to decide whose turn it is when the status is derived.
     */
    private String guid;
    private TurnMarshaller turnMarshaller;
    
    public GameMarshaller() {
        guid = ModelContext.getInstance().getGuid();
        turnMarshaller = new TurnMarshaller();
    }
    
    /* (non-Javadoc)
     * @see com.quadator.vsfootball.models.marshallers.BaseMarshaller#convert(java.lang.Object)
     */
    @Override
    public Game convert(GameTO gto) {
        // Setup Player 1
        Player player1 = new Player();
        player1.setId(gto.getPlayer1());
        player1.setTeamName(gto.getPlayer1TeamName());
        player1.setPrefix(gto.getPlayer1Prefix());
        
        // Setup Player 2
        Player player2 = new Player();
        player2.setId(gto.getPlayer2());
        player2.setTeamName(gto.getPlayer2TeamName());
        player2.setPrefix(gto.getPlayer2Prefix());
        
        // Setup current and last turns
        List<Turn> turns = turnMarshaller.convert(gto.getTurns());
        // The first turn in the server list is taken as the current one; an empty turn list makes
        // get(0) throw IndexOutOfBoundsException.
        Turn currentTurn = turns.get(0);
        // Team names are copied only onto the current turn's players, because TurnMarshaller does
        // not set team names; players of the other turns are left without them.
        currentTurn.getPlayer1().setTeamName(gto.getPlayer1TeamName());
        currentTurn.getPlayer2().setTeamName(gto.getPlayer2TeamName());
        Turn lastTurn = null;
        
        // With a single turn there is no previous turn, so lastTurn stays null.
        if (turns.size() > 1) {
            lastTurn = turns.get(1);
        }
        
        // Setup Game
        Game game = new Game();
        game.setId(gto.getGameId());
        game.setPlayer1(player1);
        game.setPlayer2(player2);
        // Only the value 1 counts as accepted; 0 or any other value gives false.
        game.setInviteAccepted(gto.getInviteAccepted() != 1 ? false : true);
        game.setTurns(turns);
        game.setCurrentTurn(currentTurn);
        game.setLastTurn(lastTurn);
        game.setGameStatus(getGameStatus(currentTurn, gto));
        // Requires the user to be one of the turn's two players; when the guid matches neither,
        // getUser() is null and this call throws NullPointerException.
        game.setUserPossession(currentTurn.getUser().getRole());
        game.setWaitingTime(gto.getWaitingtime());
        game.setOutcome(gto.getOutcome());
        game.setLastUpdated(gto.getLastUpdated());
        game.setGameDisplayType(GameDisplayType.GAME);
        game.setWinner(gto.getWinner());
        
        return game;
    }
    
    
    /**
     * Converts an invitation transfer object into a game data object.
     * 
     * @param inv the invitation transfer object.
     * @return a Game data object.
     */
    public Game convertInvitation(InvitationListResult.Invitation inv) {
        // Setup Player 1
        Player player1 = new Player();
        player1.setId(inv.getCreatingplayer());
        player1.setTeamName(inv.getCreatingteamname());
        player1.setPrefix(inv.getCreatingplayerPrefix());
        
        // Setup Player 2
        Player player2 = new Player();
        player2.setId(inv.getInvitedplayer());
        player2.setTeamName(inv.getInvitedteamname());
        player2.setPrefix(inv.getInvitedplayerPrefix());
        
        // Setup Game
        Game game = new Game();
        game.setId(inv.getId());
        game.setPlayer1(player1);
        game.setPlayer2(player2);
        // An invitation has no turns yet, so the turn fields are null and callers must check them
        // before reading a current turn or possession.
        game.setInviteAccepted(false);
        game.setTurns(null);
        game.setCurrentTurn(null);
        game.setLastTurn(null);
        game.setGameStatus(GameStatus.NEW);
        game.setUserPossession(null);
        game.setWaitingTime("");
        game.setOutcome("");
        game.setLastUpdated(0L);
        game.setGameDisplayType(GameDisplayType.GAME);
        game.setWinner("");
        
        return game;
    }
    
    /**
     * Determines the current status of the game.
     * 
     * @param currentTurn the current turn.
     * @param gto the game transfer object.
     * @return the current status of the game.
     */
    private GameStatus getGameStatus(Turn currentTurn, GameTO gto) {
        // For example, YOUR_TURN with getInviteAccepted() of 0 gives COMFIRM, YOUR_TURN with 1
        // gives GOING, and THEIR_TURN gives GOING whatever the invite flag is; any other turn
        // status leaves NEW.
        TurnStatus turnStatus = GameLogic.getCurrentTurnStatus(guid, currentTurn);
        GameStatus gameStatus = GameStatus.NEW;
        
        if (TurnStatus.YOUR_TURN == turnStatus) {
            gameStatus = gto.getInviteAccepted() != 1 ? GameStatus.COMFIRM : GameStatus.GOING;
        } else if (TurnStatus.THEIR_TURN == turnStatus) {
            gameStatus = GameStatus.GOING;
        } 
        
        return gameStatus;
    }
}
