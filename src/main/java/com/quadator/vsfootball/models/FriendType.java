/*
 * Two-value enum with the constants FACEBOOK and CONTACT for a friend's kind.
 */
package com.quadator.vsfootball.models;

public enum FriendType {
	FACEBOOK,
	CONTACT;
}
