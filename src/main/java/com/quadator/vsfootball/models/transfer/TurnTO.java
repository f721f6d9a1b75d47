/*
 * Holds one turn of a game as the server sends it: both players' ids, selected plays, roles,
 * scores, allowed plays and flip flags, plus down and distance, field position, clock and the
 * previous play's outcome. Gson fills fields from the SerializedName keys. Primitive fields the
 * JSON omits stay 0, strings stay null, and the animation list keeps its empty default. Accessors
 * copy values straight through without validation, so every range noted on a field is only what
 * the server sends.
 */
package com.quadator.vsfootball.models.transfer;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TurnTO {
    @SerializedName("Id")
    private int id;

    /**
     * 0 for the first turn.
     */
    @SerializedName("PreviousTurn")
    private int previousTurn;

    @SerializedName("Player1Id")
    private String player1Id;

    @SerializedName("Player2Id")
    private String player2Id;

    /**
     * 0 while no play is selected.
     */
    @SerializedName("Player1PlaySelected")
    private int player1PlaySelected;

    /**
     * Second player's counterpart of player1PlaySelected.
     */
    @SerializedName("Player2PlaySelected")
    private int player2PlaySelected;

    /**
     * Possession code.
     */
    @SerializedName("Player1Role")
    private int player1Role;

    /**
     * Second player's counterpart of player1Role.
     */
    @SerializedName("Player2Role")
    private int player2Role;

    @SerializedName("CurrentPlayer1Score")
    private int currentPlayer1Score;

    @SerializedName("CurrentPlayer2Score")
    private int currentPlayer2Score;

    /**
     * Comma list of Possession codes, e.g. "2,4".
     */
    @SerializedName("Player1AllowedPlays")
    private String player1AllowedPlays;

    /**
     * Second player's counterpart of player1AllowedPlays, in the same comma-separated text.
     */
    @SerializedName("Player2AllowedPlays")
    private String player2AllowedPlays;

    /**
     * Flip flags are ints, matching the flip value GameService sends, where 1 marks a mirrored
     * play.
     */
    @SerializedName("Player1PlayFlipped")
    private int player1PlayFlipped;

    @SerializedName("Player2PlayFlipped")
    private int player2PlayFlipped;

    @SerializedName("Down")
    private int down;

    /**
     * 0..100 from player1's goal.
     */
    @SerializedName("YardLine")
    private int yardLine;

    @SerializedName("FirstDownYardline")
    private int firstDownYardline;

    @SerializedName("Togo")
    private int togo;

    @SerializedName("BallOn")
    private int ballOn;

    /**
     * "your" or "their", seen from the requesting user.
     */
    @SerializedName("SideOfField")
    private String sideOfField;

    /**
     * In seconds.
     */
    @SerializedName("PlayTime")
    private int playTime;

    /**
     * In seconds.
     */
    @SerializedName("TimeElapsedInGame")
    private long timeElapsedInGame;

    /**
     * "MM:SS"
     */
    @SerializedName("TimeRemainInQuarter")
    private String timeRemainInQuarter;

    @SerializedName("Quarter")
    private int quarter;

    /**
     * "Left" or "Right".
     */
    @SerializedName("OffensiveDirection")
    private String offensiveDirection;

    /**
     * Outcome text of the previous play.
     */
    @SerializedName("Results")
    private String results;

    /**
     * Ids of the animations of this turn's play.
     */
    @SerializedName("Animationforturn")
    private List<Integer> animationforturn = new ArrayList<Integer>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPreviousTurn() {
        return previousTurn;
    }

    public void setPreviousTurn(int previousTurn) {
        this.previousTurn = previousTurn;
    }

    public String getPlayer1Id() {
        return player1Id;
    }

    public void setPlayer1Id(String player1Id) {
        this.player1Id = player1Id;
    }

    public String getPlayer2Id() {
        return player2Id;
    }

    public void setPlayer2Id(String player2Id) {
        this.player2Id = player2Id;
    }

    /**
     * A value of 0 means nothing has been chosen yet, so check it before treating the value as a
     * play id.
     */
    public int getPlayer1PlaySelected() {
        return player1PlaySelected;
    }

    public void setPlayer1PlaySelected(int player1PlaySelected) {
        this.player1PlaySelected = player1PlaySelected;
    }

    public int getPlayer2PlaySelected() {
        return player2PlaySelected;
    }

    public void setPlayer2PlaySelected(int player2PlaySelected) {
        this.player2PlaySelected = player2PlaySelected;
    }

    public int getPlayer1Role() {
        return player1Role;
    }

    public void setPlayer1Role(int player1Role) {
        this.player1Role = player1Role;
    }

    public int getPlayer2Role() {
        return player2Role;
    }

    public void setPlayer2Role(int player2Role) {
        this.player2Role = player2Role;
    }

    public int getCurrentPlayer1Score() {
        return currentPlayer1Score;
    }

    public void setCurrentPlayer1Score(int currentPlayer1Score) {
        this.currentPlayer1Score = currentPlayer1Score;
    }

    public int getCurrentPlayer2Score() {
        return currentPlayer2Score;
    }

    public void setCurrentPlayer2Score(int currentPlayer2Score) {
        this.currentPlayer2Score = currentPlayer2Score;
    }

    /**
     * Callers must split this text themselves. For example, "2,4" split on commas gives the codes
     * 2 and 4. A null or empty value has to be handled before splitting, or it yields no usable
     * code.
     */
    public String getPlayer1AllowedPlays() {
        return player1AllowedPlays;
    }

    public void setPlayer1AllowedPlays(String player1AllowedPlays) {
        this.player1AllowedPlays = player1AllowedPlays;
    }

    public String getPlayer2AllowedPlays() {
        return player2AllowedPlays;
    }

    public void setPlayer2AllowedPlays(String player2AllowedPlays) {
        this.player2AllowedPlays = player2AllowedPlays;
    }

    public int getPlayer1PlayFlipped() {
        return player1PlayFlipped;
    }

    public void setPlayer1PlayFlipped(int player1PlayFlipped) {
        this.player1PlayFlipped = player1PlayFlipped;
    }

    public int getPlayer2PlayFlipped() {
        return player2PlayFlipped;
    }

    public void setPlayer2PlayFlipped(int player2PlayFlipped) {
        this.player2PlayFlipped = player2PlayFlipped;
    }

    public int getDown() {
        return down;
    }

    public void setDown(int down) {
        this.down = down;
    }

    /**
     * Measured from player1's goal no matter who asked, unlike sideOfField, which is worded from
     * the requesting user. Turning this into the user's own view needs knowing whether the user is
     * player1 or player2.
     */
    public int getYardLine() {
        return yardLine;
    }

    public void setYardLine(int yardLine) {
        this.yardLine = yardLine;
    }

    public int getFirstDownYardline() {
        return firstDownYardline;
    }

    public void setFirstDownYardline(int firstDownYardline) {
        this.firstDownYardline = firstDownYardline;
    }

    public int getTogo() {
        return togo;
    }

    public void setTogo(int togo) {
        this.togo = togo;
    }

    public int getBallOn() {
        return ballOn;
    }

    public void setBallOn(int ballOn) {
        this.ballOn = ballOn;
    }

    public String getSideOfField() {
        return sideOfField;
    }

    public void setSideOfField(String sideOfField) {
        this.sideOfField = sideOfField;
    }

    /**
     * Plain seconds, while timeRemainInQuarter is "MM:SS" text. Comparing the two needs parsing:
     * for example, "02:30" is 2 * 60 + 30 = 150 seconds.
     */
    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public long getTimeElapsedInGame() {
        return timeElapsedInGame;
    }

    public void setTimeElapsedInGame(long timeElapsedInGame) {
        this.timeElapsedInGame = timeElapsedInGame;
    }

    public String getTimeRemainInQuarter() {
        return timeRemainInQuarter;
    }

    public void setTimeRemainInQuarter(String timeRemainInQuarter) {
        this.timeRemainInQuarter = timeRemainInQuarter;
    }

    public int getQuarter() {
        return quarter;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    /**
     * The text is "Left" or "Right" with a capital letter, and String.equals is case-sensitive, so
     * compare against exactly those spellings.
     */
    public String getOffensiveDirection() {
        return offensiveDirection;
    }

    public void setOffensiveDirection(String offensiveDirection) {
        this.offensiveDirection = offensiveDirection;
    }

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this object. After
     * parsing, it is the empty default when the key is absent.
     */
    public List<Integer> getAnimationforturn() {
        return animationforturn;
    }

    /**
     * Stores the given list by reference. Passing null replaces the empty default, so later
     * getAnimationforturn callers would receive null.
     */
    public void setAnimationforturn(List<Integer> animationforturn) {
        this.animationforturn = animationforturn;
    }
}
