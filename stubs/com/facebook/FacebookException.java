// Stand-in for the Facebook Android SDK's com.facebook.FacebookException: the unchecked error its
// sign-in and dialogs report.
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
