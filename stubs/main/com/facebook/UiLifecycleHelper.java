/*
 * Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper: keeps the activity's session
 * callback on the active session while the activity is resumed, as the real helper does. There is
 * no login activity in the stand-in, so activity results and saved state carry nothing for it.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session.setActiveSession(new Session());
        }
    }

    public void onResume() {
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().addCallback(callback);
        }
    }

    public void onPause() {
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().removeCallback(callback);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
