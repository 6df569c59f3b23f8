/*
 * Stand-in for the Facebook Android SDK 3.x Graph requests (Facebook's Graph server can't be had
 * here). A small Graph is kept in memory in this process: posts to a feed, scores and app requests
 * are stored when posted and read back, app requests can be deleted, and /me is the stand-in user
 * of the session (see Session). Paths it doesn't keep are answered with an error. Answers come
 * later on the main thread, as from the real server.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /** The posts of each feed, by the id of the node the feed belongs to. */
    private static final Map<String, List<JSONObject>> feeds = new HashMap<String, List<JSONObject>>();
    /** The score of each user, by user id. */
    private static final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
    private static final List<JSONObject> appRequests = new ArrayList<JSONObject>();
    private static int lastId;

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
        Bundle parameters = new Bundle();
        parameters.putString("message", message);
        return new Request(session, "me/feed", parameters, HttpMethod.POST, callback);
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                if (callback != null) {
                    callback.onCompleted((GraphUser) response.getGraphObject(), response);
                }
            }
        });
    }

    /**
     * Returns nothing, unlike the SDK, whose executeAsync returns a RequestAsyncTask. Here the
     * request runs on the main thread through Session.later instead of a background task, and the
     * callback follows at once on that same thread.
     */
    public void executeAsync() {
        Session.later(new Runnable() {
            @Override
            public void run() {
                Response response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    /**
     * This method is package-private here, while the SDK runs a request with executeAndWait. It
     * answers from the static maps and list above instead of from Facebook's server, so what it
     * stores lasts only as long as the process.
     */
    Response execute() {
        if (session == null || !session.isOpened()) {
            return error(190, "OAuthException", "An active access token must be used.");
        }
        String[] path = graphPath.replaceAll("^/+|/+$", "").split("/+");
        String node = "me".equals(path[0]) ? Session.USER_ID : path[0];
        try {
            if (path.length == 1 && httpMethod == HttpMethod.GET && node.equals(Session.USER_ID)) {
                return result(user(node));
            } else if (path.length == 1 && httpMethod == HttpMethod.DELETE) {
                for (JSONObject request : appRequests) {
                    if (request.getString("id").equals(path[0])) {
                        appRequests.remove(request);
                        return result(new JSONObject().put("success", true));
                    }
                }
            } else if (path.length == 2 && path[1].equals("feed")) {
                List<JSONObject> feed = feeds.get(node);
                if (feed == null) {
                    feed = new ArrayList<JSONObject>();
                    feeds.put(node, feed);
                }
                if (httpMethod == HttpMethod.POST) {
                    JSONObject post = fields().put("id", node + "_" + (++lastId)).put("from", user(Session.USER_ID));
                    feed.add(post);
                    return result(new JSONObject().put("id", post.getString("id")));
                }
                return result(new JSONObject().put("data", new JSONArray(feed)));
            } else if (path.length == 2 && path[1].equals("scores")) {
                if (httpMethod == HttpMethod.POST) {
                    scores.put(node, Integer.parseInt(parameters.getString("score")));
                    return result(new JSONObject().put("success", true));
                }
                // A user's own score, or for the app's id every user's score, highest first.
                List<String> users = new ArrayList<String>();
                for (String user : scores.keySet()) {
                    if (!node.equals(Session.USER_ID) || user.equals(node)) {
                        users.add(user);
                    }
                }
                Collections.sort(users, new Comparator<String>() {
                    public int compare(String a, String b) {
                        return scores.get(b) - scores.get(a);
                    }
                });
                JSONArray data = new JSONArray();
                for (String user : users) {
                    data.put(new JSONObject().put("user", user(user)).put("score", scores.get(user)));
                }
                return result(new JSONObject().put("data", data));
            } else if (path.length == 2 && path[1].equals("apprequests")) {
                if (httpMethod == HttpMethod.POST) {
                    String id = (++lastId) + "_" + node;
                    appRequests.add(fields().put("id", id).put("from", user(Session.USER_ID)).put("to", user(node)));
                    return result(new JSONObject().put("request", id).put("to", new JSONArray().put(node)));
                }
                JSONArray data = new JSONArray();
                for (JSONObject request : appRequests) {
                    if (request.getJSONObject("to").getString("id").equals(node)) {
                        data.put(request);
                    }
                }
                return result(new JSONObject().put("data", data));
            }
        } catch (JSONException e) {
            return error(100, "GraphMethodException", e.getMessage());
        } catch (NumberFormatException e) {
            return error(100, "GraphMethodException", "score must be a number");
        }
        return error(100, "GraphMethodException", "Unsupported " + httpMethod + " request: " + graphPath);
    }

    private JSONObject fields() throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : parameters.keySet()) {
            json.put(key, parameters.get(key));
        }
        return json;
    }

    private static JSONObject user(String id) throws JSONException {
        JSONObject user = new JSONObject().put("id", id);
        if (id.equals(Session.USER_ID)) {
            user.put("name", Session.USER_NAME);
        }
        return user;
    }

    private static Response result(JSONObject json) {
        return new Response(json, null);
    }

    private static Response error(int code, String type, String message) {
        return new Response(null, new FacebookRequestError(code, type, message));
    }
}
