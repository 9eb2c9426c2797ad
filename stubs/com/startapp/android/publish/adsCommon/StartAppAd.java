package com.startapp.android.publish.adsCommon;

import android.content.Context;

import adnetwork.AdNetwork;

/** Stand-in for StartApp's interstitial, loaded from the stand-in network. */
public class StartAppAd {

    /** Hears a shown ad: displayed, then hidden once the user closes it. */
    public interface AdDisplayListener {
        /**
         * StartApp's own listener methods take the shown Ad and add adClicked and adNotDisplayed,
         * while these take nothing.
         */
        void adDisplayed();

        void adHidden();
    }

    private final Context context;
    private boolean ready;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd() {
        AdNetwork.answer(AdNetwork.startAppFills, new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(final AdDisplayListener listener) {
        ready = false;
        AdNetwork.showInterstitial(context, new Runnable() {
            @Override
            public void run() {
                listener.adHidden();
            }
        });
        listener.adDisplayed();
    }
}
