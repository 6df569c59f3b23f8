/*
 * Stand-in for the Chartboost ad SDK (an ad service that can't be had here): the members the app
 * calls, with no ad to show. Sessions only log; a cache request reports to the delegate that
 * nothing could be loaded.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public final class Chartboost {
    private static final String TAG = "Chartboost";
    private static Chartboost shared;

    private ChartboostDefaultDelegate delegate;

    private Chartboost() {
    }

    public static Chartboost sharedChartboost() {
        if (shared == null) {
            shared = new Chartboost();
        }
        return shared;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDefaultDelegate delegate) {
        this.delegate = delegate;
        Log.i(TAG, "onCreate " + appId);
    }

    public void startSession() {
        Log.i(TAG, "startSession");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void clearCache() {
    }

    public void clearImageCache() {
    }

    public void cacheInterstitial() {
        if (delegate != null) {
            delegate.didFailToLoadInterstitial("Default");
        }
    }

    public void cacheMoreApps() {
        if (delegate != null) {
            delegate.didFailToLoadMoreApps();
        }
    }
}
