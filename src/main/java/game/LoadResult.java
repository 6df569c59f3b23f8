/*
 * Parses the endpoint's app data into four integer orders and a grace-day count, and toJson writes
 * them back under the same keys, so its output can be read again by the constructor. Each order
 * comes through readOrder, and writeOrder is its reverse. A JSONException stops the constructor
 * where it happens: the orders already read keep their values and the rest stay empty.
 */
package game;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad-network orders and grace period read from the endpoint's app data, kept as the JSON they
 * came in.
 */
public final class LoadResult {

    public enum AdNetwork {
        CB(1),
        MM(2);

        public final int id;

        AdNetwork(int id) {
            this.id = id;
        }
    }

    /**
     * These start as empty arrays, so a failed or partial parse still leaves every order non-null.
     */
    public int[] primaryOrder = new int[0];
    public int[] secondaryOrder = new int[0];
    public int[] expiredOrder = new int[0];
    public int[] disabledOrder = new int[0];
    public int graceDays;

    /**
     * Bad JSON leaves the orders empty, so every slot keeps its default network.
     */
    public LoadResult(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            primaryOrder = readOrder(jobj, "primary");
            secondaryOrder = readOrder(jobj, "secondary");
            expiredOrder = readOrder(jobj, "expired");
            disabledOrder = readOrder(jobj, "disabled");
            // A missing grace_days reads as 0.
            graceDays = jobj.optInt("grace_days", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or non-array key gives an empty order. An element that is not an integer makes
     * getInt throw; for example, [1, "x"] ends the constructor's parse at that order.
     */
    private static int[] readOrder(JSONObject jobj, String key) throws JSONException {
        JSONArray arr = jobj.optJSONArray(key);
        if (arr == null) {
            return new int[0];
        }
        int[] order = new int[arr.length()];
        for (int i = 0; i < order.length; i++) {
            order[i] = arr.getInt(i);
        }
        return order;
    }

    private static JSONArray writeOrder(int[] order) {
        JSONArray arr = new JSONArray();
        for (int i = 0; i < order.length; i++) {
            arr.put(order[i]);
        }
        return arr;
    }

    public String toJson() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("primary", writeOrder(primaryOrder));
            jobj.put("secondary", writeOrder(secondaryOrder));
            jobj.put("expired", writeOrder(expiredOrder));
            jobj.put("disabled", writeOrder(disabledOrder));
            jobj.put("grace_days", graceDays);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }
}
