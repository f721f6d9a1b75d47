package com.quadator.vsfootball.integrations.flurry;

/**
 * Each constant pairs a success with a failure, for login, signup and email sending.
 */
public enum FlurryEventId {

	/**
	 * Login Success summary event id.
	 */
	LOGIN_SUCCESS,
	
	/**
	 * Login failed report event id.
	 */
	LOGIN_FAILED,
	
	/**
	 * Signup Success summary event id.
	 */
	SIGNUP_SUCCESS,
	
	/**
	 * Signup failed event id.
	 */
	SIGNUP_FAILED,
	
	/**
	 * Send email successfully event id.
	 */
	SEND_EMAIL_SUCCESS,
	
	/**
	 * Send email failed event id.
	 */
	SEND_EMAIL_FAILED;
}
