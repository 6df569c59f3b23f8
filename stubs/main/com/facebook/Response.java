/*
 * Stand-in for the Facebook Android SDK 3.x: the answer of the stand-in Graph (see Request),
 * either a JSON result or an error.
 */
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Response {
    private final Result result;
    private final FacebookRequestError error;

    Response(JSONObject json, FacebookRequestError error) {
        this.result = json == null ? null : new Result(json);
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public GraphObject getGraphObject() {
        return result;
    }

    /** A result is read as a plain object, or as the user of a /me request. */
    static final class Result implements GraphUser {
        private final JSONObject json;

        Result(JSONObject json) {
            this.json = json;
        }

        public JSONObject getInnerJSONObject() {
            return json;
        }

        public String getId() {
            return json.optString("id", null);
        }

        public String getName() {
            return json.optString("name", null);
        }
    }
}
