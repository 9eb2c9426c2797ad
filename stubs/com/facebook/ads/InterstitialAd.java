package com.facebook.ads;

import android.content.Context;

import adnetwork.AdNetwork;

/** Stand-in for the Audience Network's interstitial, loaded from the stand-in network. */
public class InterstitialAd implements Ad {

    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(final InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Network.request(this, new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(ad, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loaded = true;
                listener.onAdLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows even when no ad has loaded and returns nothing, unlike the Audience Network's show(),
     * which returns false when no ad is ready.
     */
    public void show() {
        loaded = false;
        AdNetwork.showInterstitial(context, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        listener.onLoggingImpression(this);
    }
}
