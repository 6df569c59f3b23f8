/*
 * Handles the result of a download for OfferManager. On success it records the fetch time, loads
 * the JSON into incentiveConfig, caches the raw JSON and clears the first-download flag when one
 * was set, all in one shared preferences file. On failure, and at the end of success, it calls
 * resetLevelFetch.
 */
package game;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class LevelFetchCallback implements FetchCallback
  {
    private final Context context;
    private final boolean firstDownload;
    
    LevelFetchCallback(Context context, boolean firstDownload)
    {
      this.context = context;
      this.firstDownload = firstDownload;
    }
    
    @Override
    public final void onFailure()
    {
      OfferManager.resetLevelFetch();
    }
    
    @Override
    public final void onSuccess(byte[] data) {
      // Initialization must come first because the next check reads appContext.
      OfferManager.ensureInitialized(this.context);
      // With no appContext this returns before the final resetLevelFetch call.
      if (OfferManager.appContext == null)
      {
        return;
      }
      // new String(byte[]) decodes with the platform default charset.
      String jsonStr = new String(data);
      try {
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor timeEditor =
          this.context.getSharedPreferences("com.lanvanex.SHARED_PREF", 0).edit();
        // The time is saved before parsing, so malformed JSON still updates the last-fetch time
        // but leaves the cached JSON and the flag untouched.
        timeEditor.putLong("com.lanvanex.KEY_LAST_TIME_INCENTIVE", currentTimeMillis);
        timeEditor.commit();
        
        // On a JSONException control skips the cache write and the flag update, passes through the
        // empty catch, and still reaches resetLevelFetch.
        OfferManager.incentiveConfig.load(new JSONObject(jsonStr));
        
        SharedPreferences.Editor jsonEditor =
          this.context.getSharedPreferences("com.lanvanex.SHARED_PREF", 0).edit();
        jsonEditor.putString("com.lanvanex.KEY_INCENTIVIZE_JSON", jsonStr);
        jsonEditor.commit();
        
        // Only a first download clears KEY_INCENTIVE_FIRST_DOWNLOAD.
        if (this.firstDownload) {
            SharedPreferences pref =
              this.context.getSharedPreferences("com.lanvanex.SHARED_PREF", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("com.lanvanex.KEY_INCENTIVE_FIRST_DOWNLOAD", false);
            editor.commit();
        
        
      }
      }
      catch (JSONException localJSONException) {
      }
      OfferManager.resetLevelFetch();
    }
  }
