/*
 * Holds one game between two players: its turns, the latest and current turn, status, display
 * type, outcome and winner, plus a lastUpdated timestamp. Games sort by compareTo from the most
 * recently updated to the oldest, and both player getters return a blank Player instead of null.
 */
package com.quadator.vsfootball.models;

import java.util.List;

public class Game implements Comparable<Game>{

	private int id;
	private Player player1;
	private Player player2;
	private boolean inviteAccepted;
	private Possession userPossession;
	private GameStatus gameStatus;
	private List<Turn> turns;
	private Turn lastTurn;
	private Turn currentTurn;
	private String outcome;
	private String winner; 
	private GameDisplayType gameDisplayType;
	private String waitingTime;
	/**
	 * Read by compareTo; larger values sort earlier.
	 */
	private long lastUpdated;
	/**
	 * These outcome codes are Strings, so compare them with equals, not ==.
	 */
	public final static String PLAYER1_WIN="1";
	public final static String PLAYER1_LOST="2";
	public final static String TIE="3";

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * When player1 is unset, each call returns a new Player that is not stored, so changes made to
	 * it are lost; call setPlayer1 to keep one.
	 */
	public Player getPlayer1() {	
		return player1==null?new Player():player1;
	}
	public void setPlayer1(Player player1) {
		this.player1 = player1;
	}
	/**
	 * Same as getPlayer1: a fresh Player is returned on each call while player2 is null.
	 */
	public Player getPlayer2() {		
		return player2==null?new Player():player2;
	}
	public void setPlayer2(Player player2) {
		this.player2 = player2;
	}
	public boolean isInviteAccepted() {
		return inviteAccepted;
	}
	public void setInviteAccepted(boolean inviteAccepted) {
		this.inviteAccepted = inviteAccepted;
	}
	public Possession getUserPossession() {
		return userPossession;
	}
	public void setUserPossession(Possession userPossession) {
		this.userPossession = userPossession;
	}
	public List<Turn> getTurns() {
		return turns;
	}
	public void setTurns(List<Turn> turns) {
		this.turns = turns;
	}
	public Turn getCurrentTurn() {
		return currentTurn;
	}
	public void setCurrentTurn(Turn currentTurn) {
		this.currentTurn = currentTurn;
	}
	public GameStatus getGameStatus() {
		return gameStatus;
	}
	public void setGameStatus(GameStatus gameStatus) {
		this.gameStatus = gameStatus;
	}
	public String getWaitingTime() {
		return waitingTime;
	}
	public void setWaitingTime(String waitingTime) {
		this.waitingTime = waitingTime;
	}
	public Turn getLastTurn() {
		return lastTurn;
	}
	public void setLastTurn(Turn lastTurn) {
		this.lastTurn = lastTurn;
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
	
	/**
	 * The arguments are swapped, so sorting gives descending order.
	 */
	@Override
	public int compareTo(Game another) {		
		// Example: with this.lastUpdated 200 and another's 100, the call compares 100 to 200 and
		// gives -1, so this game sorts first.
		return Long.valueOf(another.getLastUpdated()).compareTo(this.lastUpdated);
	}
	public GameDisplayType getGameDisplayType() {
		return gameDisplayType;
	}
	public void setGameDisplayType(GameDisplayType gameDisplayType) {
		this.gameDisplayType = gameDisplayType;
	}
	public String getWinner() {
		return winner;
	}
	public void setWinner(String winner) {
		this.winner = winner;
	}
}
