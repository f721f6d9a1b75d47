/*
 * Two plain constants, PLAYER1 and PLAYER2, with no fields or methods.
 */
package com.quadator.vsfootball.models;

public enum PlayerType {
	PLAYER1,
	PLAYER2
}
