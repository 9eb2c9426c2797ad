package com.facebook.ads;

import android.content.Context;

import adnetwork.AdNetwork;

/** Stand-in for the Audience Network's interstitial: b() = is loaded, c() = show. */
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
            public void a(Ad ad) {
                loaded = true;
                listener.a(ad);
            }

            @Override
            public void b(Ad ad) {
            }

            @Override
            public void c(Ad ad) {
            }
        });
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        loaded = false;
        AdNetwork.showInterstitial(context, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        listener.c(this);
    }
}
