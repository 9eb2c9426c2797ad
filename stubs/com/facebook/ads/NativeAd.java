package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network's native ad, loaded from the stand-in network. */
public class NativeAd implements Ad {

    private NativeAdListener listener;

    /**
     * The placement ID is dropped here, unlike the real native ad.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Network.request(this, listener);
    }
}
