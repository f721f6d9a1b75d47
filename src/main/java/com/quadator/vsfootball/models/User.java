/*
 * Carries a user's Facebook id, name and email in Serializable form, so it can be stored as an
 * Intent extra.
 */
package com.quadator.vsfootball.models;

import java.io.Serializable;

/**
 * A Facebook user passed between activities as an Intent extra.
 */
public class User implements Serializable {

	/**
	 * A fixed id keeps already written forms readable after field-compatible changes, instead of
	 * failing with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String facebookId;
	private String name;
	private String email;

	public String getFacebookId() {
		return facebookId;
	}
	public void setFacebookId(String facebookId) {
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
}
