package game;

import com.facebook.Response;

import org.json.JSONObject;

/**
 * Callback for a Graph API response and its JSON result.
 */
public interface GraphCallback {
    /**
     * Receives the response together with its JSON object result.
     */
    void onGraphResult(Response response, JSONObject jsonResult);
}
