/*
 * Stand-in for the Facebook Android SDK 3.x: the Graph user of a /me request.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();

    String getName();
}
