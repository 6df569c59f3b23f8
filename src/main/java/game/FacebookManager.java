package game;

import android.app.Activity;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.dalnotix.harborcontrol_43597887.MainActivity;
import com.dalnotix.harborcontrol_43597887.RequestsSaver;
import com.facebook.Response;
import com.facebook.Session;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Facebook manager. Each action goes through the session's FacebookActionHelper, which logs
 * in first when needed; the results reach the game's callbacks, and only a Graph result without
 * error, or a request really sent, counts as success.
 */
public final class FacebookManager implements FacebookService {
	public static FacebookManager instance;

	public Activity activity;
	public SessionHolder session;
	public GameData gameData;

	public FacebookManager(MainActivity activity) {
		this.activity = activity;
		this.session = new SessionHolder(activity);
	}

	@Override
	public boolean isSessionOpen() {
		// There is no active session before any login, and that counts as closed.
		Session active = Session.getActiveSession();
		return active != null && active.isOpened();
	}

	/**
	 * Brags on the feed; the action code picks the reward (see CoinRewardListener).
	 */
	@Override
	public void brag(int actionCode) {
		// runOnUiThread moves the work onto the Android UI thread, where dialogs have to be shown.
		activity.runOnUiThread(new BragRunnable(this, actionCode));
	}

	/**
	 * Shares on the feed; the action code picks the reward (see ShareRewardCallback).
	 */
	@Override
	public void share(int actionCode) {
		activity.runOnUiThread(new ShareRunnable(this, actionCode));
	}

	/**
	 * Invites friends; the ids of the friends the request went to reach the screen.
	 */
	@Override
	public void inviteFriends(InviteRewardScreen screen) {
		activity.runOnUiThread(new FriendsInviteRunnable(this, screen));
	}

	/**
	 * Posts the player's best score on the current map, then fetches the user and the app's
	 * scores, for the scores screen.
	 */
	@Override
	public void postScoreAndLoadScores(final ImageData scoresScreen) {
		Bundle params = new Bundle();
		// The score key is the stored value of currentMap, which defaults to "1". The score falls
		// back to "0" when that map has none. For example, with currentMap at 3 this posts the
		// value stored under "3".
		params.putString("score", gameData.scoreStore.getValue(gameData.scoreStore.getValue("currentMap", "1"), "0"));
		session.facebook.startAction(FacebookActionHelper.PendingAction.SAVE_SCORE, params, new GraphCallback() {
			@Override
			public void onGraphResult(Response response, JSONObject result) {
				// Only a null response stops the chain. A non-null response, even one carrying an
				// error, still goes on to the user info step.
				if (response != null) {
					session.facebook.startAction(FacebookActionHelper.PendingAction.GET_USER_INFO, new Bundle(),
							new UserInfoCallback(FacebookManager.this, new AppScoresLoader(FacebookManager.this, scoresScreen)));
				}
			}
		});
	}

	/**
	 * Loads the app requests sent to the player (friends' challenges) into the list given.
	 */
	@Override
	public void loadRequests(final RequestsSaver callback) {
		session.facebook.startAction(FacebookActionHelper.PendingAction.READ_REQUEST, new Bundle(), new GraphCallback() {
			@Override
			public void onGraphResult(Response response, JSONObject result) {
				// A null or failed response delivers nothing, so the saver is never called for it.
				if (response != null && response.getError() == null) {
					callback.onStringsReady(readRequests(response.getGraphObject().getInnerJSONObject()));
				}
			}
		});
	}

	/**
	 * Challenges one friend: an app request to that user with the map name and the score.
	 */
	@Override
	public void challengeFriend(String userId, String title, String mapName, String score, StringCallback callback) {
		Bundle params = new Bundle();
		params.putString("userid", userId);
		params.putString("to", userId);
		params.putString("title", title);
		params.putString("message", mapName);
		params.putString("data", score);
		session.facebook.startAction(FacebookActionHelper.PendingAction.SEND_REQUEST_TO_USER, params, requestSent(callback));
	}

	/**
	 * Re-challenges friends: an app request with the map name and the score.
	 */
	@Override
	public void rechallenge(String title, String mapName, String score, StringCallback callback) {
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("message", mapName);
		params.putString("data", score);
		session.facebook.startAction(FacebookActionHelper.PendingAction.SEND_REQUEST, params, requestSent(callback));
	}

	/**
	 * Deletes an app request; the callback gets null once it is deleted.
	 */
	@Override
	public void deleteRequest(String requestId, StringCallback callback) {
		Bundle params = new Bundle();
		params.putString("requestid", requestId);
		session.facebook.startAction(FacebookActionHelper.PendingAction.DELETE_REQUEST, params, new GraphErrorCallback(this, callback));
	}

	/**
	 * Loads a user's profile picture as a texture; the listener hears only of a picture that came.
	 */
	@Override
	public void loadPicture(final String userId, final TextureListener listener) {
		Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET)
				.url("https://graph.facebook.com/" + userId + "/picture").build();
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// Any status other than 200 is dropped without telling the listener.
				if (httpResponse.getStatus().getStatusCode() != 200) {
					return;
				}
				final byte[] bytes = httpResponse.getResult();
				// The Texture is built on the render thread through postRunnable, since GL objects
				// cannot be made on the network thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						listener.onTextureLoaded(new Texture(new Pixmap(bytes, 0, bytes.length)));
					}
				});
			}

			@Override
			public void failed(Throwable t) {
				// Failures are only logged; the listener never hears of them.
				Gdx.app.log("FacebookManager", "no picture for " + userId + ": " + t);
			}

			@Override
			public void cancelled() {
			}
		});
	}

	/**
	 * Posts on the player's feed; the callback gets the Graph error, or null once posted.
	 */
	public void postFeed(String name, String caption, String picture, String link, String message, String description, StringCallback callback) {
		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("picture", picture);
		params.putString("link", link);
		params.putString("message", message);
		params.putString("description", description);
		session.facebook.startAction(FacebookActionHelper.PendingAction.POST_FEED, params, new GraphErrorCallback(this, callback));
	}

	/**
	 * Opens the requests dialog; the callback, if any, gets the ids the request went to, or null
	 * when none was sent.
	 */
	public void sendAppRequest(String title, String message, final StringListCallback callback) {
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("message", message);
		session.facebook.startAction(FacebookActionHelper.PendingAction.SEND_REQUEST, params, new GraphCallback() {
			@Override
			public void onGraphResult(Response response, JSONObject result) {
				// A null callback is allowed, and the dialog still runs.
				if (callback != null) {
					callback.onStringsReady(recipients(result));
				}
			}
		});
	}

	/**
	 * The callback gets null once the request went to someone, else the error or "Request not sent.".
	 */
	private static GraphCallback requestSent(final StringCallback callback) {
		return new GraphCallback() {
			@Override
			public void onGraphResult(Response response, JSONObject result) {
				String error = JsonHelper.getString(result, "error");
				// A request counts as sent whenever recipients is not null, even with an empty id
				// list. Otherwise the Graph error text takes precedence over the fixed message.
				callback.onResult(recipients(result) != null ? null : (error != null ? error : "Request not sent."));
			}
		};
	}

	/**
	 * The ids a requests dialog sent to ("to[0]", "to[1]" ...), or null when it sent none.
	 */
	private static ArrayList<String> recipients(JSONObject result) {
		// Only a result whose completed is true counts, and a missing key reads as false.
		if (result == null || !result.optBoolean("completed")) {
			return null;
		}
		ArrayList<String> ids = new ArrayList<String>();
		// Ids are read in index order and reading stops at the first missing index. For example,
		// with to[0] and to[2] present, only the id in to[0] is returned.
		for (int i = 0; result.has("to[" + i + "]"); i++) {
			ids.add(result.optString("to[" + i + "]"));
		}
		return ids;
	}

	/**
	 * The "/me/apprequests" reply: message is the map name, data the score, from the sender.
	 */
	private static ArrayList<BeatenPlayer> readRequests(JSONObject reply) {
		ArrayList<BeatenPlayer> requests = new ArrayList<BeatenPlayer>();
		// A reply without a data array gives an empty list.
		JSONArray data = reply.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject request = data.optJSONObject(i);
			// app is null when the request carries no application object, and then no AppDetails
			// is built.
			JSONObject app = request.optJSONObject("application");
			requests.add(new BeatenPlayer(JsonHelper.getString(request, "id"), JsonHelper.getString(request, "message"), null,
					JsonHelper.getString(request, "data"), JsonHelper.getUser(request.optJSONObject("from")),
					JsonHelper.getUser(request.optJSONObject("to")), app == null ? null
							: new AppDetails(JsonHelper.getString(app, "id"), JsonHelper.getString(app, "name"), JsonHelper.getString(app, "namespace"))));
		}
		return requests;
	}
}
