/*
 * Five display kinds for a game entry, declared as plain constants without fields.
 */
package com.quadator.vsfootball.models;

public enum GameDisplayType {

	MY_TURN,
	THEIR_TURN,
	COMPELETED,
	ADD_NEW_GAME,
	GAME;
	
}
