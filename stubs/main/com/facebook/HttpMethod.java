/*
 * Stand-in for the Facebook Android SDK 3.x: the Graph request methods.
 */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
