package com.quadator.vsfootball.models;

/**
 * A friend to invite: by email, or by Facebook id for a Facebook friend.
 */
public class Friend {
	private String name;
	private String email;
	private String facebookId;

	public Friend() {
	}

	public Friend(String name, String email, String facebookId) {
		this.name = name;
		this.email = email;
		this.facebookId = facebookId;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getFacebookId() {
		return facebookId;
	}
	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}
}
