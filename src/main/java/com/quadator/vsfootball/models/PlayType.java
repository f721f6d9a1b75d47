/*
 * Four play kinds whose toString gives the label each constant is built with, for example "ST" for
 * SPECIAL_TEAM.
 */
package com.quadator.vsfootball.models;

public enum PlayType {

	RUN("Run"),
	
	PASS("Pass"),
	
	SPECIAL_TEAM("ST"),
	
	DEFENSE("Defense"),;
	
	private String type;

	private PlayType(String type)
    {
		this.type = type;
	}
	
	@Override
	public String toString()
	{
		return type;
	}
}
