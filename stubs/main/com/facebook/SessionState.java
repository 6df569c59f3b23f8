/*
 * Stand-in for the Facebook Android SDK 3.x sign-in: the states the stand-in session passes
 * through.
 */
package com.facebook;

public enum SessionState {
    /**
     * The SDK also has token-loaded, token-updated and closed states, which this stub lacks.
     */
    CREATED, OPENING, OPENED;

    public boolean isOpened() {
        return this == OPENED;
    }
}
