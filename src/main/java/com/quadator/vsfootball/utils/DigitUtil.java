/*
 * Turns 1 to 4 into ordinal labels such as "2nd"; any other number gives null.
 */
package com.quadator.vsfootball.utils;

public class DigitUtil {
	
	public static String getDigitTurn(int digit) {
		String digitTurn = null;
		switch (digit) {
		case 1:
			digitTurn = "1st";
			break;

		case 2:
			digitTurn = "2nd";
			break;

		case 3:
			digitTurn = "3rd";
			break;

		case 4:
			digitTurn = "4th";
			break;
		}
		return digitTurn;
	}

}
