/*
 * Stand-in for the Facebook Android SDK 3.x: a Graph result as JSON.
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    JSONObject getInnerJSONObject();
}
