/*
 * Wraps one Millennial Media interstitial for an Android context. The SDK is initialized, the ad
 * id is read through AndroidUtils.getMetaDataString, and this object is registered as the
 * listener. A new ad is fetched on load, after an overlay closes and after a tap. The other
 * callbacks do nothing.
 */
package game;

import android.content.Context;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

public final class InterstitialAd implements RequestListener, AdEventListener {

  private final String apid;
  private MMInterstitial interstitial;
  private Context context;

  public InterstitialAd(Context context) {
    this.context = context;
    MMSDK.initialize(context);
    apid = AndroidUtils.getMetaDataString(context, "com.mm.appid");
    interstitial = new MMInterstitial(this.context);
    interstitial.setApid(apid);
    interstitial.setListener(this);
  }

  @Override
  public final void MMAdOverlayClosed(MMAd ad) {
    // Fetching again once the overlay closes starts loading the next ad.
    interstitial.fetch();
  }

  @Override
  public final void MMAdOverlayLaunched(MMAd ad) {
  }

  @Override
  public final void MMAdRequestIsCaching(MMAd ad) {
  }

  @Override
  public final void onSingleTap(MMAd ad) {
    interstitial.fetch();
  }

  @Override
  public final void onShow() {
  }

  @Override
  public final void onHide() {
  }

  @Override
  public final void load() {
    interstitial.fetch();
  }

  @Override
  public final void release() {
  }

  @Override
  public final void requestCompleted(MMAd ad) {
  }

  @Override
  public final void requestFailed(MMAd ad, MMException e) {
  }
}
