/*
 * Three plain constants, YOUR_TURN, THEIR_TURN and COMPELETED, with no fields.
 */
package com.quadator.vsfootball.models;

public enum TurnStatus {

	YOUR_TURN,
	THEIR_TURN,
	COMPELETED
}
