// Stand-in for the Facebook Android SDK's com.facebook.Session: a sign-in with no Facebook account on
// the device, so opening a session fails with a FacebookException. Only a test's own call to
// signInForTest puts an account (a user and friends) on the device.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, Exception exception);
    }

    private static Session activeSession;

    private static GraphUser deviceUser;
    private static List<GraphUser> deviceFriends;

    private GraphUser user;
    private List<GraphUser> friends;
    private boolean opened;

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * Answers on the main thread, after the caller has returned, as a real sign-in does.
     */
    public static void openActiveSession(Activity activity, final StatusCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (deviceUser == null) {
                    callback.call(null, new FacebookException("No Facebook account on this device"));
                    return;
                }
                Session session = new Session();
                session.user = deviceUser;
                session.friends = new ArrayList<GraphUser>(deviceFriends);
                session.opened = true;
                activeSession = session;
                callback.call(session, null);
            }
        });
    }

    public GraphUser getUser() {
        return user;
    }

    public List<GraphUser> getFriends() {
        return friends;
    }

    public boolean isOpened() {
        return opened;
    }

    public void closeAndClearTokenInformation() {
        opened = false;
        user = null;
        friends = new ArrayList<GraphUser>();
        if (activeSession == this) {
            activeSession = null;
        }
    }

    /**
     * Tests only: puts this account on the device (null removes it and closes the active session).
     */
    public static void signInForTest(GraphUser user, List<GraphUser> friends) {
        deviceUser = user;
        deviceFriends = friends == null ? new ArrayList<GraphUser>() : friends;
        if (user == null && activeSession != null) {
            activeSession.closeAndClearTokenInformation();
        }
    }
}
