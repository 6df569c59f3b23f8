/*
 * Stand-in for the Millennial Media ad SDK (see MMSDK): an interstitial whose fetch always
 * reports to its listener that there is no ad to show.
 */
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial implements MMAd {
    private String apid;
    private RequestListener listener;

    public MMInterstitial(Context context) {
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void fetch() {
        if (listener != null) {
            listener.requestFailed(this, new MMException("No ad to show for " + apid));
        }
    }
}
