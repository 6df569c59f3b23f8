/*
 * Stand-in for the Facebook Android SDK 3.x sign-in (a sign-in service that can't be had here):
 * a session that opens for one stand-in user when the game asks to log in, with the basic
 * public_profile permission. A request for more permissions needs the person's choice, which this
 * stand-in never gets, so it grants nothing. Results come later on the main thread, as after the
 * login screen.
 */
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {
    /** The one stand-in user the session opens for. */
    static final String USER_ID = "100000000000001";
    static final String USER_NAME = "Stand-in Player";

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private final List<String> permissions = new ArrayList<String>();
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class NewPermissionsRequest {
        private StatusCallback callback;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
        }

        public NewPermissionsRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * With allowLoginUI the active session opens for the stand-in user; without it only a session
     * that is already open is given back, as there is no stored login to reopen.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        if (activeSession == null) {
            activeSession = new Session();
        }
        final Session session = activeSession;
        if (!allowLoginUI && !session.isOpened()) {
            return null;
        }
        session.addCallback(callback);
        if (!session.isOpened()) {
            session.state = SessionState.OPENING;
        }
        later(new Runnable() {
            @Override
            public void run() {
                session.state = SessionState.OPENED;
                if (!session.permissions.contains("public_profile")) {
                    session.permissions.add("public_profile");
                }
                for (StatusCallback c : new ArrayList<StatusCallback>(session.callbacks)) {
                    c.call(session, session.state, null);
                }
            }
        });
        return session;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isPermissionGranted(String permission) {
        return permissions.contains(permission);
    }

    /** Nobody answers the permission dialog: the callback hears back with nothing granted. */
    public void requestNewPublishPermissions(final NewPermissionsRequest request) {
        // The SDK throws when the session isn't open; this stub calls back in any state.
        later(new Runnable() {
            @Override
            public void run() {
                if (request.callback != null) {
                    request.callback.call(Session.this, state, null);
                }
            }
        });
    }

    void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    static void later(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }
}
