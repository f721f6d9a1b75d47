package com.quadator.vsfootball.utils;

import java.util.regex.Pattern;

public class ValidateUtil {

    private static final Pattern EMAIL_PATTERN = Pattern
            .compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * True for an address of the form name@domain.tld; null or blank is not valid.
     */
    public static boolean validateEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    /**
     * Returns the team name the user typed or, when that is empty or null, the name part of the
     * email (before '@'), e.g. "joe" for "joe@example.com".
     */
    public static String validateEmptyTeamName(String teamName, String email) {
        if (teamName != null && teamName.trim().length() > 0) {
            return teamName;
        }
        return email.split("@")[0];
    }
}
