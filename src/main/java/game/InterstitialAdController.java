/*
 * Wraps a Millennial Media interstitial whose placement id is read from the manifest meta data key
 * com.mm.video_ad when the controller is built. Besides load(), the overlay-closed and single-tap
 * callbacks are the only places that fetch; show, hide, release and the other request callbacks do
 * nothing.
 */
package game;

import com.dalnotix.harborcontrol_43597887.MainActivity;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.RequestListener;

/**
 *
 * Millennial Media interstitial ad, fetched again after it is closed or tapped.
 *
 */
public final class InterstitialAdController implements RequestListener, AdEventListener {
    /**parent Activity object*/
    private MainActivity activity;

    /**Millennial Media Apid*/
    private final String apid;

    /**Millennial Media's ad object*/
    private MMInterstitial interstitial;

    /**Class Constructor*/
    public InterstitialAdController(MainActivity activity) {
        this.activity = activity;
        // An empty string when the manifest carries no meta data bundle at all.
        this.apid = AndroidUtils.getMetaDataString(activity, "com.mm.video_ad");
        this.interstitial = new MMInterstitial(this.activity);
        this.interstitial.setApid(this.apid);
        // Registers this object so request and overlay events reach the callbacks below.
        interstitial.setListener(this);
    }

    @Override
    public final void load() {
        this.interstitial.fetch();
    }

    @Override
    public final void MMAdOverlayClosed(MMAd mmAd) {
        interstitial.fetch();
    }

    @Override
    public final void onSingleTap(MMAd mmAd) {
        interstitial.fetch();
    }

    @Override
    public final void requestCompleted(MMAd mmAd) {}

    @Override
    public final void MMAdOverlayLaunched(MMAd mmAd) {}

    @Override
    public final void requestFailed(MMAd mmAd, MMException e) {}

    @Override
    public final void MMAdRequestIsCaching(MMAd mmAd) {}

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {}

    @Override
    public final void release() {}
}
