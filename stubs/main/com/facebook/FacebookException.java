/*
 * Stand-in for the Facebook Android SDK 3.x: the error a dialog reports.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
