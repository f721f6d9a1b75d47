package com.quadator.vsfootball.models;

/**
 * A player's role in a turn. The value is the code the server uses; toString gives it as text,
 * which is what a request's "possession" parameter carries.
 */
public enum Possession {
	OFFENSE(0),
	DEFENCE(1),
	SPECIAL_TEAMS_OFFENSE(2),
	SPECIAL_TEAMS_DEFENSE(3),
	SPECIAL_TEAMS_KICK(4),
	SPECIAL_TEAMS_KICK_RETURN(5);

	private int mValue;

	private Possession(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public int getmValue() {
		return mValue;
	}

	@Override
	public String toString() {
		return String.valueOf(mValue);
	}
}
