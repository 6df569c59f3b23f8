/*
 * Stand-in for the Parse Android SDK (a game's server that can't be had here: the hosted
 * api.parse.com is gone). Objects are kept in memory in this process and queries are answered
 * from them; see ParseObject and ParseQuery. Only the members the game calls.
 */
package com.parse;

import android.content.Context;
import android.util.Log;

public final class Parse {
    private Parse() {
    }

    /** Nothing to connect to: the objects live in memory, so this only logs the keys it got. */
    public static void initialize(Context context, String applicationId, String clientKey) {
        Log.i("Parse", "initialize " + applicationId);
    }
}
