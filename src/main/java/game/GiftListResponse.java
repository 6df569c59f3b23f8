package game;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * The endpoint's gift list: one JSON string per gift.
 */
public final class GiftListResponse extends GenericJson {

    /**
     * Filled from the JSON field "giftList"; null when the reply lacks it.
     */
    @Key
    public List<String> giftList;
}
