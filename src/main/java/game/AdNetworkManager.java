/*
 * Chooses which ad network fills each of two first-order and two second-order slots, using a
 * config cached as JSON in shared preferences. The constructor loads that cache and starts a fetch
 * thread when the cache is missing or over five days old. It then applies the config. onResult
 * stores a fetched config with its fetch times and applies it again. applyConfig resets every slot
 * to MM before overlaying the config's lists, so slots the config does not set stay MM.
 */
package game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalnotix.harborcontrol_43597887.MainActivity;

import java.util.Calendar;

public final class AdNetworkManager implements Callback {

  private LoadResult.AdNetwork[] firstOrder;
  private LoadResult.AdNetwork[] secondOrder;
  private LoadResult config;
  Context context;
  boolean adEnabled = true;
  private boolean initialized;

  public AdNetworkManager(MainActivity activity) {
    context = activity;
    initialized = false;
    firstOrder = new LoadResult.AdNetwork[2];
    secondOrder = new LoadResult.AdNetwork[2];
    final String dataJson = context.getSharedPreferences("ad_network_pref", 0).getString("app_data", null);
    config = (dataJson == null) ? null : new LoadResult(dataJson);
    ((Activity) context).runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        // This runs later on the UI thread. Until then adEnabled keeps its initial true, and that
        // is the value applyConfig in this constructor may see.
        adEnabled = AndroidUtils.isInstalledFromPlayStore(context);
      }
    });
    boolean refetch;
    if (config != null) {
      long lastReqTime = context.getSharedPreferences("ad_network_pref", 0).getLong("app_last_req_time", 0L);
      long now = Calendar.getInstance().getTimeInMillis();
      // 86400000 ms is one day, so a cache saved on day 0 is refetched once more than five days
      // have passed.
      refetch = lastReqTime + 86400000L * 5 < now;
    } else {
      refetch = true;
    }
    if (refetch) {
      AppDataClient client = new ApiClients().primaryClient;
      String currentApp = context.getPackageName();
      FetchThread req = new FetchThread(currentApp, client);
      // The callback is set before start so the fetch thread can report to onResult.
      req.callback = this;
      req.start();
    }
    applyConfig();
  }

  private void applyConfig() {
    assignSlot(firstOrder, 0, LoadResult.AdNetwork.MM.id);
    assignSlot(firstOrder, 1, LoadResult.AdNetwork.MM.id);
    assignSlot(secondOrder, 0, LoadResult.AdNetwork.MM.id);
    assignSlot(secondOrder, 1, LoadResult.AdNetwork.MM.id);
    if (config == null) {
      return;
    }
    // Each config list may hold at most two ids, the slot array length; a longer list throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < config.secondaryOrder.length; i++) {
      assignSlot(secondOrder, i, config.secondaryOrder[i]);
    }
    long nowMillis = Calendar.getInstance().getTimeInMillis();
    long firstTime = context.getSharedPreferences("ad_network_pref", 0).getLong("first_req_time", 0L);
    // The grace period counts from the first recorded fetch. With graceDays 3 and a first fetch at
    // time T, the expired order applies after T plus three days. A firstTime of 0 means no fetch
    // was recorded, so the expired order is skipped.
    long expiry = firstTime + 86400000L * config.graceDays;
    if (firstTime != 0 && expiry < nowMillis) {
      for (int i = 0; i < config.expiredOrder.length; i++) {
        assignSlot(firstOrder, i, config.expiredOrder[i]);
      }
    } else if (!adEnabled) {
      for (int i = 0; i < config.disabledOrder.length; i++) {
        assignSlot(firstOrder, i, config.disabledOrder[i]);
      }
    } else {
      for (int i = 0; i < config.primaryOrder.length; i++) {
        assignSlot(firstOrder, i, config.primaryOrder[i]);
      }
    }
  }

  @Override
  public final void onResult(LoadResult result) {
    config = result;
    String json = result.toJson();
    SharedPreferences prefs = context.getSharedPreferences("ad_network_pref", 0);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("app_data", json);
    editor.commit();
    long now = Calendar.getInstance().getTimeInMillis();
    prefs = context.getSharedPreferences("ad_network_pref", 0);
    editor = prefs.edit();
    editor.putLong("app_last_req_time", now);
    editor.commit();
    prefs = context.getSharedPreferences("ad_network_pref", 0);
    long firstTime = prefs.getLong("first_req_time", 0L);
    // This is written only once, so later fetches do not restart the grace period.
    if (firstTime == 0L) {
      prefs = context.getSharedPreferences("ad_network_pref", 0);
      editor = prefs.edit();
      editor.putLong("first_req_time", now);
      editor.commit();
    }
    applyConfig();
  }

  /**
   * Ids matching neither CB nor MM leave the slot unchanged, keeping the MM default.
   */
  private static void assignSlot(LoadResult.AdNetwork[] slots, int index, int value) {
    if (value == LoadResult.AdNetwork.CB.id) {
      slots[index] = LoadResult.AdNetwork.CB;
    } else if (value == LoadResult.AdNetwork.MM.id) {
      slots[index] = LoadResult.AdNetwork.MM;
    }
  }
}
