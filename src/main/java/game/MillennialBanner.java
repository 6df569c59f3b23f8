/*
 * Banner ad backed by the Millennial Media SDK. The size is picked from the screen's aspect ratio
 * and an ad is requested on construction. A fresh ad is requested after an overlay closes or the
 * banner is tapped, and the remaining request callbacks do nothing.
 */
package game;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

final class MillennialBanner extends BannerAd implements RequestListener
{
  private MMAdView adView;
  private final String apid;

  public MillennialBanner(Context context) {
    this(context, chooseAdSize(context));
  }

  private MillennialBanner(Context context, AdSize adSize) {
    super(context, adSize);

    MMSDK.initialize(context);
    // The placement id comes from the manifest meta-data key com.mm.banner_appid.
    this.apid = AndroidUtils.getMetaDataString(context, "com.mm.banner_appid");

    this.adView = new MMAdView(context);
    this.adView.setApid(this.apid);
    this.adView.setId(MMSDK.getDefaultAdId());
    this.adView.setListener(this);

    this.adView.setWidth(adSize.width);
    this.adView.setHeight(adSize.height);

    this.adView.getAd();
  }

  private static AdSize chooseAdSize(Context context) {
    WindowManager wm = (WindowManager)context.getSystemService("window");

    DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);

    // The long edge is always divided by the short edge.
    boolean isLandscape = context.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;

    float ratioHV;

    // Orientation, not a comparison of the two sizes, picks which side is the numerator.
    if (isLandscape) {
      ratioHV = (float)metrics.widthPixels / metrics.heightPixels;
    } else {
      ratioHV = (float)metrics.heightPixels / metrics.widthPixels;
    }

    // For example, 1024x768 in landscape gives about 1.33 and the 320x50 banner, 480x320 gives
    // exactly 1.5 and 480x60, and 854x480 gives about 1.78 and 728x90.
    if (ratioHV < 1.5D) {
      return AdSize.SIZE_320_50;
    } else if ((ratioHV >= 1.5D) && (ratioHV < 1.6D)) {
      return AdSize.SIZE_480_60;
    } else {
      return AdSize.SIZE_728_90;
    }
  }

  /**
   * Requesting again here replaces the ad after its overlay is dismissed.
   */
  @Override
  public final void MMAdOverlayClosed(MMAd ad) {
    this.adView.getAd();
  }

  @Override
  public final void MMAdOverlayLaunched(MMAd ad) {
  }

  @Override
  public final void MMAdRequestIsCaching(MMAd ad) {
  }

  @Override
  public final void onSingleTap(MMAd ad) {
    this.adView.getAd();
  }

  @Override
  public final void requestCompleted(MMAd ad) {
  }

  @Override
  public final void requestFailed(MMAd ad, MMException error) {
  }
}
