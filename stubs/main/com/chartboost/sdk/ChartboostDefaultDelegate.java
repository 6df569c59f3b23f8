/*
 * Stand-in for the Chartboost ad SDK's delegate base class (see Chartboost): the callbacks the
 * app overrides, each doing nothing by default.
 */
package com.chartboost.sdk;

public abstract class ChartboostDefaultDelegate {

    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didShowInterstitial(String location) {
    }

    public void didCacheMoreApps() {
    }

    public void didCloseMoreApps() {
    }

    public void didFailToLoadMoreApps() {
    }
}
