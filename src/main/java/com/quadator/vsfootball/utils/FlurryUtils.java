/*
 * Logs an analytics event to Flurry with exactly one parameter, built from the given key and value
 * in a new map.
 */
package com.quadator.vsfootball.utils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtils {
	public static void FlurryEvent(String event, String key, String value) {
		Map<String, String> flurutyKeyValue = new HashMap<String, String>();
		flurutyKeyValue.put(key, value);
		FlurryAgent.logEvent(event, flurutyKeyValue);
	}
}
