/*
 * Connects the game's AdEventListener lifecycle to the Chartboost SDK. The constructor reads the
 * app id and signature from manifest meta-data, registers this object as the SDK delegate and
 * starts a session. onShow, onHide and release forward to the SDK's start, stop and destroy calls.
 * When an interstitial is clicked, closed or dismissed, or more-apps is closed, the caches are
 * cleared and both ad kinds are cached again, the same steps load performs.
 */
package game;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDefaultDelegate;

public final class ChartboostAdapter extends ChartboostDefaultDelegate implements AdEventListener
{
    /**
     * Must be an Activity, because the constructor and the lifecycle methods cast it, so any other
     * Context throws ClassCastException.
     */
    private Context context;
    private Chartboost chartboost;
    private String appId;
    private String appSignature;

    
    public ChartboostAdapter(final Context ctx) {
		context = ctx;

		appId = AndroidUtils.getMetaDataString(ctx, "com.chartboost.appid");
		appSignature = AndroidUtils.getMetaDataString(ctx, "com.chartboost.app_signature");

		System.out.println(appId);
		
        this.chartboost = Chartboost.sharedChartboost();
        // Passing this as the delegate routes the SDK's did* callbacks to the overrides below.
        chartboost.onCreate((Activity) context, appId, appSignature, this);
        chartboost.startSession();
    }

    @Override
    public final void onShow() {
		chartboost.onStart((Activity) context);
	}
    
    @Override
    public final void onHide() {
		chartboost.onStop((Activity) context);
	}
    
    @Override
    public final void load() {
        // The caches are cleared before both ad kinds are requested again, and the refreshing
        // handlers below repeat this sequence.
        chartboost.clearCache();
        chartboost.clearImageCache();
        
        chartboost.cacheInterstitial();
        chartboost.cacheMoreApps();
    }

	@Override
	public final void release() {
		chartboost.onDestroy((Activity) context);
	}

	@Override
	public final void didCacheInterstitial(final String location) {}

	@Override
	public final void didFailToLoadInterstitial(final String location) {}

	@Override
	public final void didClickInterstitial(final String location) {
        chartboost.clearCache();
        chartboost.clearImageCache();
        
        chartboost.cacheInterstitial();
        chartboost.cacheMoreApps();
	}

	@Override
	public final void didCloseInterstitial(final String location) {
        chartboost.clearCache();
        chartboost.clearImageCache();
        
        chartboost.cacheInterstitial();
        chartboost.cacheMoreApps();
	}

	@Override
	public final void didDismissInterstitial(final String location) {
        chartboost.clearCache();
        chartboost.clearImageCache();
        
        chartboost.cacheInterstitial();
        chartboost.cacheMoreApps();
	}

	@Override
	public final void didShowInterstitial(final String location) {}

	@Override
	public final void didCacheMoreApps() {
		// Defers to the default delegate and triggers no refresh, unlike didCloseMoreApps.
		super.didCacheMoreApps();
	}

	@Override
	public final void didCloseMoreApps() {
        chartboost.clearCache();
        chartboost.clearImageCache();
        
        chartboost.cacheInterstitial();
        chartboost.cacheMoreApps();
	}

	@Override
	public final void didFailToLoadMoreApps() {
		super.didFailToLoadMoreApps();
	}
}
