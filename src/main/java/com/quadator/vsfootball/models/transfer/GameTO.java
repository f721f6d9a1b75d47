/*
 * Maps one game of the server's JSON onto fields through Gson, using each @SerializedName as the
 * JSON key. It holds each player's guid, team name and email prefix, the list of turns, invite,
 * outcome and winner state, and the last update time. Keys missing from the JSON leave the field's
 * default: 0, null, or the empty turn list.
 */
package com.quadator.vsfootball.models.transfer;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GameTO {
    /**
     * An int id, so ids read from the JSON must fit in 32 bits.
     */
    @SerializedName("GameId")
    private int gameId;

    /**
     * Guid of the creating player.
     */
    @SerializedName("Player1")
    private String player1;

    @SerializedName("Player1TeamName")
    private String player1TeamName;

    /**
     * The part of the email before '@'.
     */
    @SerializedName("Player1Prefix")
    private String player1Prefix;

    /**
     * Holds player 2's guid and team name, just as the player1 fields do for the creator.
     */
    @SerializedName("Player2")
    private String player2;

    @SerializedName("Player2TeamName")
    private String player2TeamName;

    @SerializedName("Player2Prefix")
    private String player2Prefix;

    /**
     * Newest first, so index 0 is the current turn.
     */
    @SerializedName("Turns")
    private List<TurnTO> turns = new ArrayList<TurnTO>();

    /**
     * 1 once the invited player accepted.
     */
    @SerializedName("InviteAccepted")
    private int inviteAccepted;

    /**
     * A string passed through as sent. Nothing here parses it.
     */
    @SerializedName("Waitingtime")
    private String waitingtime;

    /**
     * Empty while the game is going.
     */
    @SerializedName("Outcome")
    private String outcome;

    /**
     * Milliseconds since the epoch.
     */
    @SerializedName("LastUpdated")
    private long lastUpdated;

    /**
     * "1" player1 won, "2" player2 won, "3" tie, empty while going.
     */
    @SerializedName("Winner")
    private String winner;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getPlayer1() {
        return player1;
    }

    public void setPlayer1(String player1) {
        this.player1 = player1;
    }

    public String getPlayer1TeamName() {
        return player1TeamName;
    }

    public void setPlayer1TeamName(String player1TeamName) {
        this.player1TeamName = player1TeamName;
    }

    public String getPlayer1Prefix() {
        return player1Prefix;
    }

    public void setPlayer1Prefix(String player1Prefix) {
        this.player1Prefix = player1Prefix;
    }

    public String getPlayer2() {
        return player2;
    }

    public void setPlayer2(String player2) {
        this.player2 = player2;
    }

    public String getPlayer2TeamName() {
        return player2TeamName;
    }

    public void setPlayer2TeamName(String player2TeamName) {
        this.player2TeamName = player2TeamName;
    }

    public String getPlayer2Prefix() {
        return player2Prefix;
    }

    public void setPlayer2Prefix(String player2Prefix) {
        this.player2Prefix = player2Prefix;
    }

    public List<TurnTO> getTurns() {
        return turns;
    }

    public void setTurns(List<TurnTO> turns) {
        this.turns = turns;
    }

    public int getInviteAccepted() {
        return inviteAccepted;
    }

    public void setInviteAccepted(int inviteAccepted) {
        this.inviteAccepted = inviteAccepted;
    }

    public String getWaitingtime() {
        return waitingtime;
    }

    public void setWaitingtime(String waitingtime) {
        this.waitingtime = waitingtime;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }
}
