/*
 * Holds the state of one turn: the players involved, including separate offense and defense sides,
 * field position, down and distance, quarter and clock values, result text, status and the
 * animations for the turn. Every member is a plain field accessor; no value is derived or checked
 * here, so callers must keep related fields in step themselves.
 */
package com.quadator.vsfootball.models;

import java.util.ArrayList;
import java.util.List;

public class Turn {

	private int id;
	/**
	 * An id, not a Turn reference; to find the previous turn in a list of turns, compare it to
	 * each turn's getId.
	 */
	private int previousTurnId;
	private Player player1;
	private Player player2;
	/**
	 * A third Player slot next to player1 and player2; the setters never sync them, so keeping
	 * them consistent is up to the caller.
	 */
	private Player user;
	private int yardLine;
	private int firstDownYardline;//which yardline is the first down yardline
	private int down;
	private String results;
	private int playTime;
	private long timeElapsedInGame;
	private TurnStatus turnStatus;
	private int quarter;
	/**
	 * The clock is held twice, as hour and minute ints and as the timeRemainingInQuarter string;
	 * no setter updates the other form, so write both when the clock changes.
	 */
	private int timeRemainHour;
	private int timeRemainMinute;
	private String sideOfField;
	private int togo;
	private int ballOn;
	private String timeRemainingInQuarter;
	/**
	 * The offense and defense players are separate from player1 and player2 and are not derived
	 * here from role or isOffensive.
	 */
	private Player offensePlayer;
	private Player defensePlayer;
	/**
	 * Starts as an empty list, so getAnimationforturn stays non-null unless setAnimationforturn is
	 * passed null.
	 */
	private List<Animation> animationforturn=new ArrayList<Animation>();
	private String offensiveDirection;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Player getPlayer1() {
		return player1;
	}
	public void setPlayer1(Player player1) {
		this.player1 = player1;
	}
	public Player getPlayer2() {
		return player2;
	}
	public void setPlayer2(Player player2) {
		this.player2 = player2;
	}
	public int getPreviousTurnId() {
		return previousTurnId;
	}
	public void setPreviousTurnId(int previousTurnId) {
		this.previousTurnId = previousTurnId;
	}
	public int getYardLine() {
		return yardLine;
	}
	public void setYardLine(int yardLine) {
		this.yardLine = yardLine;
	}
	public int getDown() {
		return down;
	}
	public void setDown(int down) {
		this.down = down;
	}
	public String getResults() {
		return results;
	}
	public void setResults(String results) {
		this.results = results;
	}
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
	public Player getUser() {
		return user;
	}
	public void setUser(Player user) {
		this.user = user;
	}
	public TurnStatus getTurnStatus() {
		return turnStatus;
	}
	public void setTurnStatus(TurnStatus turnStatus) {
		this.turnStatus = turnStatus;
	}
	public int getQuarter() {
		return quarter;
	}
	public void setQuarter(int quarter) {
		this.quarter = quarter;
	}
	public int getTimeRemainHour() {
		return timeRemainHour;
	}
	public void setTimeRemainHour(int timeRemainHour) {
		this.timeRemainHour = timeRemainHour;
	}
	public int getTimeRemainMinute() {
		return timeRemainMinute;
	}
	public void setTimeRemainMinute(int timeRemainMinute) {
		this.timeRemainMinute = timeRemainMinute;
	}
	public String getSideOfField() {
		return sideOfField;
	}
	public void setSideOfField(String sideOfField) {
		this.sideOfField = sideOfField;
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
	public String getTimeRemainingInQuarter() {
		return timeRemainingInQuarter;
	}
	public void setTimeRemainingInQuarter(String timeRemainingInQuarter) {
		this.timeRemainingInQuarter = timeRemainingInQuarter;
	}

	public Player getOffensePlayer() {
		return offensePlayer;
	}
	public void setOffensePlayer(Player offensePlayer) {
		this.offensePlayer = offensePlayer;
	}
	public Player getDefensePlayer() {
		return defensePlayer;
	}
	public void setDefensePlayer(Player defensePlayer) {
		this.defensePlayer = defensePlayer;
	}
	public int getFirstDownYardline() {
		return firstDownYardline;
	}
	public void setFirstDownYardline(int firstDownYardline) {
		this.firstDownYardline = firstDownYardline;
	}
	public String getOffensiveDirection() {
		return offensiveDirection;
	}
	public void setOffensiveDirection(String offensiveDirection) {
		this.offensiveDirection = offensiveDirection;
	}
	/**
	 * Returns the live list, so adding to it changes this turn's animations directly.
	 */
	public List<Animation> getAnimationforturn() {
		return animationforturn;
	}
	public void setAnimationforturn(List<Animation> animationforturn) {
		this.animationforturn = animationforturn;
	}
}
