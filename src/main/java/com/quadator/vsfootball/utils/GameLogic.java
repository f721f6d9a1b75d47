package com.quadator.vsfootball.utils;

import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Play;
import com.quadator.vsfootball.models.PlaybookStatus;
import com.quadator.vsfootball.models.Player;
import com.quadator.vsfootball.models.PlayerType;
import com.quadator.vsfootball.models.Turn;
import com.quadator.vsfootball.models.TurnStatus;
import com.quadator.vsfootball.models.transfer.TurnTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection of utility methods useful when querying a game state.
 * 
 */
public class GameLogic {
 
    /**
     * Default TAG.
     */
    public static final String TAG = "GameLogic";
    
    /**
     * Determines the current turn status for the given user's ID in the given game.
     * 
     * @param sessionGuid
     *             An user's session guid(user ID).
     * @param game
     *             A game.
     * @return
     *             For Completed Turns : COMPELETED
     *             For  "Your Turns" or "Their Turns" :
     *             <ul>
     *                 <li>YOUR_TURN: the corresponding user is expected to take the next action.</li>
     *                 <li>THEIR_TURN: the other user is expected to take the next action.</li>
     *             </ul>
     */
    public static TurnStatus getCurrentTurnStatus(String sessionGuid, Game game) {
        
        // A game with no current turn counts as the user's turn. sessionGuid is not used in this
        // overload.
        if(game.getCurrentTurn() == null){
            return TurnStatus.YOUR_TURN;
        } else {
            Turn currentTurn = game.getCurrentTurn();        
            String outCome = game.getOutcome();
            // The outcome must not be null once a current turn exists, because isEmpty is called
            // on it directly. Any non-empty outcome marks the game completed.
            if(!outCome.isEmpty()) {
                return TurnStatus.COMPELETED;
            } else {
                TurnStatus yourTurn = null;
                // The status depends only on whether the turn's user has selected a play: none
                // selected means YOUR_TURN.
                if(currentTurn.getUser().getSelectedPlay() == null ){
                    yourTurn = TurnStatus.YOUR_TURN;
                } else {
                    yourTurn =  TurnStatus.THEIR_TURN;
                }

                return yourTurn;
            }
        }
    }

    /**
     * Determines the turn status of the given turn: YOUR_TURN while the user
     * has not selected a play yet, THEIR_TURN otherwise.
     */
    public static TurnStatus getCurrentTurnStatus(String sessionGuid, Turn turn) {
        // sessionGuid is not used; the result depends only on the turn's user.
        TurnStatus returnTurn = null;

        if (turn.getUser().getSelectedPlay() == null) {
            returnTurn = TurnStatus.YOUR_TURN; 
        } else {
            returnTurn = TurnStatus.THEIR_TURN;
        }
        
    	return returnTurn;
    }
    
    /**
     * Collects the games whose current turn status is YOUR_TURN for the given user.
     * 
     * @param sessionGuid
     *             An user's session guid(user ID).
     * @param gameList
     *             A list of {@link Game}.
     * @return
     *             A list of  {@link Game} with the status :
     * 
     *              :YOUR_TURN
     */
    public static List<Game> getYourTurnList(String sessionGuid, List<Game> gameList) {
        
        // Each game gets exactly one of the three statuses, so this list, getTheirTurnList and
        // getCompeleted split the input without overlap. Input order is kept, and an empty input
        // gives an empty list.
        List<Game> yourTurnList = new ArrayList<Game>();

        for (Game game : gameList) {

            if (TurnStatus.YOUR_TURN.equals(getCurrentTurnStatus(
                    sessionGuid, game))) {
                yourTurnList.add(game);
            }

        }
        
        return yourTurnList;
    }
    
    /**
     * Collects the games whose current turn status is THEIR_TURN for the given user.
     * 
     * @param sessionGuid
     *             An user's session guid(user ID).
     * @param gameList
     *             A list of {@link Game}.
     * @return A list of {@link Game} with the status :
     *              :THEIR_TURN
     *             
     */
    public static List<Game> getTheirTurnList(String sessionGuid, List<Game> gameList) {
        List<Game> theirTurnList = new ArrayList<Game>();

        for (Game game : gameList) {

            if (TurnStatus.THEIR_TURN.equals(getCurrentTurnStatus(
                    sessionGuid, game))) {
                theirTurnList.add(game);
            }

        }
        
        return theirTurnList;
    }
    
    /**
     * Collects the games whose current turn status is COMPELETED for the given user.
     * 
     * @param sessionGuid
     *             An user's session guid(user ID).
     * @param gameList
     *             A list of {@link Game}.
     * @return A list of {@link Game} with the status :
     *              :COMPELETED
     *             
     */    
    public static List<Game> getCompeleted(String sessionGuid, List<Game> gameList) {
        List<Game> compeletedTurnList = new ArrayList<Game>();

        for (Game game : gameList) {

            if (TurnStatus.COMPELETED.equals(getCurrentTurnStatus(
                    sessionGuid, game))) {
                compeletedTurnList.add(game);
            }

        }
        
        return compeletedTurnList;
    }
    
    /**
     * Gets the corresponding player relative to the given user in the given game.
     * 
     * @param sessionGuid
     *             An user's session guid(user ID).
     * @param game
     *             Game
     * @return
     *         PlayerType
     * @throws GameLogicException
     *              you are playing a game with yourself. Or cannot find user of current guid
     */
    public static PlayerType getUserPlayerType(String sessionGuid, Game game)
      throws GameLogicException{
        PlayerType userPlayer;
   
        // Checked first so that a game whose two players share the id throws instead of resolving
        // to PLAYER1.
        if(sessionGuid.equals(game.getPlayer1().getId()) && sessionGuid.equals(game.getPlayer2().getId())){
            throw new GameLogicException("you are playing a game with yourself");
        }
            
        if (sessionGuid.equals(game.getPlayer1().getId())) {
            userPlayer = PlayerType.PLAYER1;
        } else if (sessionGuid.equals(game.getPlayer2().getId())) {
            userPlayer = PlayerType.PLAYER2;
        } else {
            throw new GameLogicException("cannot find user of current guid");
        }
        
        return userPlayer;
    }
    
    /**
     * Unlike the Game overload, there is no same-player check, so an id matching both players
     * resolves to PLAYER1.
     */
    public static PlayerType getUserPlayerType(String sessionGuid, TurnTO turn)
            throws GameLogicException{
       PlayerType userPlayer;
            
        if (sessionGuid.equals(turn.getPlayer1Id())) {
            userPlayer = PlayerType.PLAYER1;
        } else if (sessionGuid.equals(turn.getPlayer2Id())) {
            userPlayer = PlayerType.PLAYER2;
        } else {
            throw new GameLogicException("cannot find user of current guid");
        }
        
        return userPlayer;
    }
    
    /**
     * Gets the corresponding opponent relative to the given user in the given game.
     * 
     * @param sessionGuid
     *             An user's session guid(user ID).
     * @param game
     *             Game
     * @return
     *         The opponent Player, or null if the user's player type cannot be determined.
     */
    public static Player getOpponent(String sessionGuid, Game game) {
        PlayerType userPlayer;
        Player opponent = null;
        
        try {
            userPlayer = getUserPlayerType(sessionGuid, game);
        } catch (GameLogicException e) {
            // Null is returned both when the user is not in the game and when both players are the
            // same user.
            return opponent;
        }

        if (userPlayer == PlayerType.PLAYER1) {
            opponent = game.getPlayer2();
        } else if (userPlayer == PlayerType.PLAYER2) {
            opponent = game.getPlayer1();
        }
        
        return opponent;
    }
    
    /**
     * Gets the current turn for a game.
     * 
     * @param game
     *             Game
     * @return
     *             The last turn of this game.
     */
    public static Turn getCurrentTurn(Game game) {
        // The game must have at least one turn; an empty list makes get(-1) throw
        // IndexOutOfBoundsException.
        List<Turn> turns = game.getTurns();
        return turns.get(turns.size() - 1);
    }
    
    /**
     * Gets the PlaybookStatus relative to the given play
     * @param play
     *         Play
     * @return
     *         PlaybookStatus
     */
    public static PlaybookStatus getPlaybookStatus(Play play) {
        PlaybookStatus playbookStatus = null;

        List<Integer> ownedPlaybookIds = ModelContext.getInstance().getOwnedPlaybookIds();

        // A premium value of 0 is FREE whatever the user owns.
        if (play.getPremium() == 0) {
            playbookStatus = PlaybookStatus.FREE;
        } else {
            // Having no owned ids, whether the list is null or empty, always means UNPAID.
            if (ownedPlaybookIds == null || ownedPlaybookIds.isEmpty()) {
                playbookStatus = PlaybookStatus.UNPAID;
            } else {
                for (int i : ownedPlaybookIds) {
                    // The play's own id is matched against the owned ids. The first match ends the
                    // scan.
                    if (play.getPlayId() == i) {
                        playbookStatus = PlaybookStatus.PAID;
                        break;
                    }
                }
                if (playbookStatus == null) {
                    playbookStatus = PlaybookStatus.UNPAID;
                }
            }
        }
        return playbookStatus;
    }

    /**
     * This method get winner PlayerType of a specified game
     * 
     * @param game
     *         Game
     * @return
     *         The winner PlayerType, or null if the outcome names neither team.
     */
    public static PlayerType getWinner(Game game) {

        PlayerType winnerPlayerType = null;

        Player playerA = game.getPlayer1();
        Player playerB = game.getPlayer2();

        String teamNameA = playerA.getTeamName();
        String teamNameB = playerB.getTeamName();

        String outCome = game.getOutcome();
        // A null or empty outcome means no winner yet.
        if (null == outCome || outCome.isEmpty()) {
            return winnerPlayerType;
        } else {
            // The teamNameA check runs first, so it decides the result when the outcome text
            // contains both team names.
            if (outCome.contains(teamNameA)) {
                winnerPlayerType = PlayerType.PLAYER2;
            } else if (outCome.contains(teamNameB)) {
                winnerPlayerType = PlayerType.PLAYER1;
            } else {
                winnerPlayerType = null;
            }
        }

        return winnerPlayerType;
    }
    
    
    /**
     * Returns "You Won", "You Lost" or "You Tied", or an empty string when the user is not a
     * player in this game or the winner code is not "1", "2" or "3".
     */
    public static String isUserWin(String sessionGuid, Game game) {
        
        PlayerType userPlayer;
        
        String isWin = "";
        try {
            userPlayer = getUserPlayerType(sessionGuid, game);
        } catch (GameLogicException e) {
            return isWin;
        }
      
        String winnerPlayerType = game.getWinner();
        
        // A winner code of "1" or "2" names the winning player slot; it is compared with the
        // user's own slot.
        if ("1".equals(winnerPlayerType)) {
            if (userPlayer == PlayerType.PLAYER1) {
                isWin = "You Won";
            } else {
                isWin = "You Lost";
            }
        } else if ("2".equals(winnerPlayerType)) {
            if (userPlayer == PlayerType.PLAYER1) {
                isWin = "You Lost";
            } else {
                isWin = "You Won";
            }
        } else if ("3".equals(winnerPlayerType)) {
            // Code "3" is a tie for both players, so the user's slot is not consulted.
            isWin = "You Tied";
        }

        return isWin;
    }
}
