// Stand-in for the Facebook Android SDK's com.facebook.FacebookOperationCanceledException: reported
// when the user closes a Facebook dialog without finishing it.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

    private static final long serialVersionUID = 1L;

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
