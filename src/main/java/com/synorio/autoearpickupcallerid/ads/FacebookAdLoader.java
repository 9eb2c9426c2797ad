/*
 * Shows a 50-dp-high Facebook banner in a given layout, checking the network gate first and adding
 * the view only after the ad has loaded.
 */
package com.synorio.autoearpickupcallerid.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Fills a container with a Facebook banner once one loads, when the gate allows ads. A failure is
 * logged and leaves the container as it is.
 */
public class FacebookAdLoader {

    public static void loadBannerAd(Activity activity, RelativeLayout container) {
        if (!new AdConsentChecker(activity).canShowAds()) {
            return;
        }
        final AdView adView = new AdView(activity, AdIds.fbBannerId, AdSize.BANNER_HEIGHT_50);
        // Reuses the native loaders' SlotFiller, so the banner replaces the container's contents
        // the same way; adView is final so the callback hands back this very view.
        adView.setAdListener(new LargeNativeAdLoader.SlotFiller(container) {
            @Override
            View adView() {
                return adView;
            }
        });
        adView.loadAd();
    }
}
