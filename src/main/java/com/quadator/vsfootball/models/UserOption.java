/*
 * Bundles a user's chosen play, chosen possession and entered team name; each field has a plain
 * accessor pair and starts as null.
 */
package com.quadator.vsfootball.models;

public class UserOption {

	private Play selectedPlay;
	private Possession selectedPossession;
	/**
	 * Unlike Player.getTeamName, the getter here can return null.
	 */
	private String enteredTeamName;
	
	public Play getSelectedPlay() {
		return selectedPlay;
	}
	public void setSelectedPlay(Play selectedPlay) {
		this.selectedPlay = selectedPlay;
	}
	public String getEnteredTeamName() {
		return enteredTeamName;
	}
	public void setEnteredTeamName(String enteredTeamName) {
		this.enteredTeamName = enteredTeamName;
	}
	public Possession getSelectedPossession() {
		return selectedPossession;
	}
	public void setSelectedPossession(Possession selectedPossession) {
		this.selectedPossession = selectedPossession;
	}
}
