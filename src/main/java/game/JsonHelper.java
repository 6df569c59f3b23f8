package game;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the Facebook chain: one-key result objects, lenient string reads, and the Graph
 * replies the game reads.
 */
public final class JsonHelper {

	/**
	 * A null value leaves the key out, as JSONObject.put does.
	 */
	public static JSONObject create(String key, Object value) {
		JSONObject object = new JSONObject();
		try {
			// With a null key, put throws; the exception is printed and an empty object is
			// returned.
			object.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * A missing or null value gives null.
	 */
	public static String getString(JSONObject object, String key) {
		// isNull is true for a missing key and for JSON null, so neither becomes the text "null".
		// Numbers come back as their text.
		return (object == null || object.isNull(key)) ? null : object.optString(key);
	}

	/**
	 * A Graph user ({"id", "name"}), or null.
	 */
	public static UserName getUser(JSONObject user) {
		// A user with only an id gets a null name.
		return user == null ? null : new UserName(getString(user, "id"), getString(user, "name"));
	}

	public static final class Scores {
		/**
		 * The "{app id}/scores" reply: one entry per user with a score, in the order given.
		 */
		public static ArrayList<UserNode> parse(JSONObject reply) {
			ArrayList<UserNode> scores = new ArrayList<UserNode>();
			// A reply without "data" gives an empty list.
			JSONArray data = reply.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				// Each data item must be an object, or the next line throws NullPointerException.
				JSONObject entry = data.optJSONObject(i);
				// A score of 120 is stored as "120"; an entry without "user" gets a null user.
				scores.add(new UserNode(getUser(entry.optJSONObject("user")), getString(entry, "score")));
			}
			return scores;
		}
	}
}
