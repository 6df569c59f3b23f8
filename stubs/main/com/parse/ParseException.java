/*
 * Stand-in for the Parse Android SDK (objects kept in memory): the error a callback receives.
 */
package com.parse;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
