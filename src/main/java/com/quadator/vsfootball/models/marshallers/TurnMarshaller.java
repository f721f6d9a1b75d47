/*
 * Builds a Turn model from one server turn record. It resolves the selected play ids against the
 * playbooks held in ModelContext, parses each player's comma-separated allowed plays, maps integer
 * role codes to Possession values, chooses the offensive and defensive players from player 1's
 * role, and marks the player whose id equals the user's guid. Playbooks, guid and animations are
 * read from ModelContext on every call, so they must be loaded before conversion; play ids it
 * cannot find become null and animation ids it cannot find are skipped. The turn status is
 * computed only after the players and the user are attached.
 */
package com.quadator.vsfootball.models.marshallers;

import com.quadator.vsfootball.models.Animation;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Play;
import com.quadator.vsfootball.models.Player;
import com.quadator.vsfootball.models.Possession;
import com.quadator.vsfootball.models.Turn;
import com.quadator.vsfootball.models.transfer.TurnTO;
import com.quadator.vsfootball.utils.GameLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a means for converting between a Turn transfer object and a Turn data object.
 */
public class TurnMarshaller extends BaseMarshaller<Turn, TurnTO> {

    /* (non-Javadoc)
     * @see com.quadator.vsfootball.models.marshallers.BaseMarshaller#convert(java.lang.Object)
     */
    @Override
    public Turn convert(TurnTO turnCTO) {
        List<Play> playbooks = ModelContext.getInstance().getPlaybooks();
        String guid = ModelContext.getInstance().getGuid();

        // Setup Player 1
        Player player1 = new Player();
        player1.setId(turnCTO.getPlayer1Id());
        // A play id missing from the playbooks leaves the selected play null.
        player1.setSelectedPlay(getPlayById(playbooks, turnCTO.getPlayer1PlaySelected()));
        // Player 1's possession is kept in a local because it alone decides later which side is on
        // offense.
        Possession possession = convertPossession(turnCTO.getPlayer1Role());
        player1.setRole(possession);
        player1.setScore(turnCTO.getCurrentPlayer1Score());
        // Allowed Plays
        String allowedPlaysString = turnCTO.getPlayer1AllowedPlays();
        // For example, "3,7,12" gives [3, 7, 12]; an empty string splits to one empty element, and
        // Integer.valueOf then throws NumberFormatException, as it does for entries containing
        // spaces.
        String[] allowedPlaysTemp = allowedPlaysString.split(",");
        List<Integer> allowedPlays = new ArrayList<Integer>();

        int i;
        for (i = 0; i < allowedPlaysTemp.length; i++) {
            allowedPlays.add(Integer.valueOf(allowedPlaysTemp[i]));
        }
        // Any non-zero value means the play is flipped.
        player1.setPlayFlipped(turnCTO.getPlayer1PlayFlipped() == 0 ? false : true);
        player1.setAllowedPlays(allowedPlays);
        
        // Setup Player 2
        Player player2 = new Player();
        player2.setId(turnCTO.getPlayer2Id());
        player2.setSelectedPlay(getPlayById(playbooks, turnCTO.getPlayer2PlaySelected()));
        player2.setRole(convertPossession(turnCTO.getPlayer2Role()));
        player2.setScore(turnCTO.getCurrentPlayer2Score());
        // Allowed Plays
        allowedPlaysString = turnCTO.getPlayer2AllowedPlays();
        allowedPlaysTemp = allowedPlaysString.split(",");
        allowedPlays = new ArrayList<Integer>();

        for (i = 0; i < allowedPlaysTemp.length; i++) {
            allowedPlays.add(Integer.valueOf(allowedPlaysTemp[i]));
        }
        player2.setPlayFlipped(turnCTO.getPlayer2PlayFlipped() == 0 ? false : true);
        player2.setAllowedPlays(allowedPlays);
        
        // Determine which player is on offense and defense
        Player offensePlayer;
        Player defensePlayer;
        
        // Player 2's own role is not consulted here. OFFENSE, SPECIAL_TEAMS_OFFENSE or
        // SPECIAL_TEAMS_KICK for player 1 make player 1 offensive; DEFENCE, the other special
        // teams roles, or null from an unknown code make player 2 offensive.
        if (possession == Possession.OFFENSE || 
                possession == Possession.SPECIAL_TEAMS_OFFENSE || 
                possession == Possession.SPECIAL_TEAMS_KICK) {
            player1.setOffensive(true);
            player2.setOffensive(false);
            offensePlayer = player1;
            defensePlayer = player2;
        } else {
            player1.setOffensive(false);
            player2.setOffensive(true);
            offensePlayer = player2;
            defensePlayer = player1;
        }
        
        // Determine the user
        Player user = null;
        
        // User stays null when the guid matches neither player; a null player 1 id would make
        // equals throw NullPointerException.
        if (player1.getId().equals(guid)) {
            user = player1;
        } else if (player2.getId().equals(guid)) {
            user = player2;
        }
        
        Turn turn = new Turn();
        
        turn.setId(turnCTO.getId());
        turn.setPlayer1(player1);
        turn.setPlayer2(player2);
        turn.setUser(user);
        turn.setOffensePlayer(offensePlayer);
        turn.setDefensePlayer(defensePlayer);
        turn.setDown(turnCTO.getDown());
        turn.setYardLine(turnCTO.getYardLine());
        turn.setPlayTime(turnCTO.getPlayTime());
        turn.setPreviousTurnId(turnCTO.getPreviousTurn());
        turn.setResults(turnCTO.getResults());
        turn.setTimeElapsedInGame(turnCTO.getTimeElapsedInGame());
        turn.setBallOn(turnCTO.getBallOn());
        turn.setSideOfField(turnCTO.getSideOfField());
        turn.setTogo(turnCTO.getTogo());
        turn.setTimeRemainingInQuarter(turnCTO.getTimeRemainInQuarter());
        turn.setFirstDownYardline(turnCTO.getFirstDownYardline());
        turn.setOffensiveDirection(turnCTO.getOffensiveDirection());
        // Must stay after setUser and the player setters, since the status is derived from the
        // partly built turn and the guid.
        turn.setTurnStatus(GameLogic.getCurrentTurnStatus(guid, turn));
        turn.setQuarter(turnCTO.getQuarter());
        
        // Resolve the animation ids of this turn against the known animations
        List<Integer> mAnimationIDList = turnCTO.getAnimationforturn();
        List<Animation> animations = ModelContext.getInstance().getAnimations();
        // Linear search per id: each id adds the first animation with a matching id, an unknown id
        // adds nothing, and a repeated id adds the same animation again, keeping the server's
        // order.
        for(i=0;i<mAnimationIDList.size();i++){
            int animationNumber = mAnimationIDList.get(i);
            for(int j=0;j<animations.size();j++){
                if(animations.get(j).getId() == animationNumber){
                    turn.getAnimationforturn().add(animations.get(j));
                    break;
                }
            }
        }
        
        String timeRemain = turnCTO.getTimeRemainInQuarter();
        String[] timeStr = timeRemain.split(":");
        // For example, "12:30" gives 12 and 30 for the two fields; text without exactly one colon
        // leaves both unset, and a non-numeric part throws NumberFormatException.
        if (timeStr.length == 2) {
            turn.setTimeRemainHour(Integer.valueOf(timeStr[0]));
            turn.setTimeRemainMinute(Integer.valueOf(timeStr[1]));
        }
        
        return turn;
    }
    
    
    /**
     * Finds a play in a list of plays based on the id provided.
     * 
     * @param plays a List of plays.
     * @param playId the id of the play to be found.
     * @return a play matching the playId, null otherwise.
     */
    private Play getPlayById(List<Play> plays, int playId) {
        // Returns the first play whose id matches; an empty list or no match gives null.
        Play play = null;
        
        for (Play currentPlay : plays) {
            if (playId == currentPlay.getPlayId()) {
                play = currentPlay;
                break;
            }
        }
        
        return play;
    }
    
    
    /**
     * Converts a possession type from an integer to a Possession.
     * 
     * @param possessionType the possession type to convert.
     * @return the matching Possession, null for an unknown type.
     */
    private Possession convertPossession(int possessionType) {
        Possession convertedType = null;
        
        // Codes 0 to 5 map in order to the six Possession values; any other code returns null.
        switch (possessionType) {
            case 0:
                convertedType = Possession.OFFENSE;
                break;
            case 1:
                convertedType = Possession.DEFENCE;
                break;
            case 2:
                convertedType = Possession.SPECIAL_TEAMS_OFFENSE;
                break;
            case 3:
                convertedType = Possession.SPECIAL_TEAMS_DEFENSE;
                break;
            case 4:
                convertedType = Possession.SPECIAL_TEAMS_KICK;
                break;
            case 5:
                convertedType = Possession.SPECIAL_TEAMS_KICK_RETURN;
                break;
        }
        
        return convertedType;
    }
}
