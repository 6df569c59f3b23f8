package game;

import android.content.Context;

import org.json.JSONException;

import unnamed.Utils;

/**
 * Takes the ads json of the country fetch: applies and saves the offers and records the finished
 * download; the fetch flag is reset whatever the outcome.
 */
final class CountryFetchCallback implements FetchCallback {
    private final Context context;

    CountryFetchCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onFailure() {
        OfferManager.resetAdFetch();
    }

    @Override
    public final void onSuccess(byte[] data) {
        // Comes first so the offer state exists before the JSON is applied.
        OfferManager.ensureInitialized(this.context);
        try {
            OfferManager.applyOffers(this.context, new String(data));
            OfferManager.saveOffers();
            OfferManager.downloadInfo.downloading = false;
            OfferManager.downloadInfo.lastTime = System.currentTimeMillis();
            Utils.writeFile(OfferManager.downloadInfoFile, OfferManager.downloadInfo.toJson().toString());
        } catch (JSONException ignore) {
        }
        OfferManager.resetAdFetch();
    }
}
