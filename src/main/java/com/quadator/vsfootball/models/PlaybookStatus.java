/*
 * Three plain constants for a playbook's status: FREE, PAID and UNPAID.
 */
package com.quadator.vsfootball.models;

public enum PlaybookStatus {

	FREE,
	PAID,
	UNPAID;
}
