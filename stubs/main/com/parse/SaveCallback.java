/*
 * Stand-in for the Parse Android SDK (objects kept in memory): the save callback, an abstract
 * class as the game extends it.
 */
package com.parse;

public abstract class SaveCallback {
    public abstract void done(ParseException e);
}
