/*
 * Stand-in for the Parse Android SDK (objects kept in memory): the count callback, an abstract
 * class as the game extends it.
 */
package com.parse;

public abstract class CountCallback {
    public abstract void done(int count, ParseException e);
}
