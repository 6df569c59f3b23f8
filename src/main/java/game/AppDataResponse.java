package game;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * The endpoint's app data: its details are one JSON string.
 */
public final class AppDataResponse extends GenericJson {

    @Key
    public String jsonDetails;
}
