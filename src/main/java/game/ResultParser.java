/*
 * Parses one product-details JSON string into fields and keeps the raw text for toString.
 */
package game;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultParser {

	String   productId;
	private String   title;
	private String   price;
	private String     type;
	private String     description;
	private String     itemType;
	private String     json;

	public ResultParser(String type, String jsonSkuDetails) throws JSONException{
	this.itemType = type;
	this.json = jsonSkuDetails;
	// Invalid JSON throws JSONException here. Missing keys become empty strings through optString,
	// never null. itemType comes from the caller, separate from the JSON "type" field.
	JSONObject o = new JSONObject(json);
	this.productId = o.optString("productId");
	this.type = o.optString("type");
	this.price = o.optString("price");
	this.title = o.optString("title");
	this.description = o.optString("description");
	}

	@Override
	public final String toString() {
		return "SkuDetails:" + this.json;
	}

}
