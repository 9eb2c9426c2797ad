package com.synorio.autoearpickupcallerid.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Fills a container with a Facebook banner once one loads, when the gate allows ads. A failure is
 * logged and leaves the container as it is.
 */
public class FacebookAdLoader {

    public static void loadBannerAd(Activity activity, final RelativeLayout container) {
        if (!new AdConsentChecker(activity).canShowAds()) {
            return;
        }
        final AdView adView = new AdView(activity, AdIds.fbBannerId, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FbError", adError.getErrorMessage());
            }

            @Override
            public void a(Ad ad) {
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void b(Ad ad) {
            }

            @Override
            public void c(Ad ad) {
            }
        });
        adView.loadAd();
    }
}
