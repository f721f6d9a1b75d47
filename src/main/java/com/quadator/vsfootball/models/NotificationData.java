/*
 * Carries just a game id as an int, read and written through plain accessors.
 */
package com.quadator.vsfootball.models;

public class NotificationData {
	private int gameid;

	public int getGameid() {
		return gameid;
	}

	public void setGameid(int gameid) {
		this.gameid = gameid;
	}
	
}
