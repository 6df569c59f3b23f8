/*
 * Stand-in for the Millennial Media ad SDK (an ad service that can't be had here): the members
 * the app calls, with no ad to show.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;

public final class MMSDK {
    private MMSDK() {
    }

    public static void initialize(Context context) {
        Log.i("MMSDK", "initialize");
    }
}
