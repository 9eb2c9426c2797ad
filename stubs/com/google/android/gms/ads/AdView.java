package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import adnetwork.AdNetwork;

/** Stand-in for Google Mobile Ads' banner: a plain View that loads from the stand-in network. */
public class AdView extends View {

    private AdListener listener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    /**
     * The unit ID is dropped, and loadAd runs without it or an ad size, unlike Google's banner,
     * which throws.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The answer comes later on the main thread, so a listener set after this call hears it. */
    public void loadAd(AdRequest request) {
        AdNetwork.answer(AdNetwork.admobFills, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
