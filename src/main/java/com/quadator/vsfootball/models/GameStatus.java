/*
 * Five plain constants for a game's status, with no fields or methods.
 */
package com.quadator.vsfootball.models;

public enum GameStatus {

	NEW,
	COMFIRM,
	GOING,
	REMATCH,
	COMPLETED;
}
