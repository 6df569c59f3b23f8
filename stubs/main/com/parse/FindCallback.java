/*
 * Stand-in for the Parse Android SDK (objects kept in memory): the query callback, an abstract
 * class as the game extends it.
 */
package com.parse;

import java.util.List;

public abstract class FindCallback<T extends ParseObject> {
    public abstract void done(List<T> objects, ParseException e);
}
