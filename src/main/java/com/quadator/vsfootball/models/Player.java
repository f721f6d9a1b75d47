/*
 * Holds one side of a game or turn: id, team name, chosen play, role, score, play time, allowed
 * play ids, and offense and flip flags. All state is reached through plain accessors, except that
 * getTeamName never returns null.
 */
package com.quadator.vsfootball.models;

import java.util.List;

public class Player {
	private String id;
	private String teamName;
	private Play selectedPlay;
	private Possession role;
	private int score;
	private long playDatetime;
	/**
	 * Ids of allowed plays; null until setAllowedPlays is called, since no list is created here.
	 */
	private List<Integer> allowedPlays;
	private boolean isOffensive;
	private boolean isPlayFlipped;
	private String prefix;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTeamName() {		
		// Gives an empty string for an unset team name, so callers can show or concatenate it
		// without a null check.
		return this.teamName==null?"":teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	public Play getSelectedPlay() {
		return selectedPlay;
	}
	public void setSelectedPlay(Play selectedPlay) {
		this.selectedPlay = selectedPlay;
	}
	public Possession getRole() {
		return role;
	}
	public void setRole(Possession role) {
		this.role = role;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public long getPlayDatetime() {
		return playDatetime;
	}
	public void setPlayDatetime(long playDateTime) {
		this.playDatetime = playDateTime;
	}
	public List<Integer> getAllowedPlays() {
		return allowedPlays;
	}
	public void setAllowedPlays(List<Integer> allowedPlays) {
		this.allowedPlays = allowedPlays;
	}
	public boolean isOffensive() {
		return isOffensive;
	}
	public void setOffensive(boolean isOffensive) {
		this.isOffensive = isOffensive;
	}
	public boolean isPlayFlipped() {
		return isPlayFlipped;
	}
	public void setPlayFlipped(boolean isPlayFlipped) {
		this.isPlayFlipped = isPlayFlipped;
	}


	public String getPrefix() {
		return prefix;
	}


	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	

}
