/*
 * Holds one chat message: the sender flag, name, time and text. It can be built empty and filled
 * with setters, or built with all four values at once.
 */
package com.quadator.vsfootball.models;

/**
 * One chat message. "who" is true for a message the user sent.
 */
public class Chat {
	private boolean who;
	private String name;
	/**
	 * Kept as the given string. Nothing here parses or orders it.
	 */
	private String time;
	private String text;

	public Chat() {
	}

	public Chat(boolean who, String name, String time, String text) {
		this.who = who;
		this.name = name;
		this.time = time;
		this.text = text;
	}

	public boolean isWho() {
		return who;
	}
	public void setWho(boolean who) {
		this.who = who;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
