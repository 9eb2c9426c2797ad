/*
 * loadNativeAd checks the network gate, creates the ad for a placement, and gives a SlotFiller the
 * rendering step, which runs only once the ad arrives. SmallNativeAdLoader calls loadNativeAd with
 * its own placement and height, while FacebookAdLoader reuses only SlotFiller.
 */
package com.synorio.autoearpickupcallerid.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

/**
 * Fills a container with a Facebook native ad once one loads, when the gate allows ads. A failure
 * is logged and leaves the container as it is.
 */
public class LargeNativeAdLoader {

    public static void loadLargeNativeAd(Context context, FrameLayout container) {
        loadNativeAd(context, container, AdIds.fbLargeNativeId, NativeAdView.Type.HEIGHT_300);
    }

    /**
     * Returns at once, with no request made, when there is no connected network; the container
     * keeps whatever it already held.
     */
    static void loadNativeAd(final Context context, FrameLayout container, String placementId, final NativeAdView.Type type) {
        if (!new AdConsentChecker(context).canShowAds()) {
            return;
        }
        final NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new SlotFiller(container) {
            @Override
            View adView() {
                // Rendering runs inside onAdLoaded, after the ad has its data, at the height given
                // by type.
                return NativeAdView.render(context, nativeAd, type);
            }
        });
        nativeAd.loadAd();
    }

    /** Puts the ad's view into its container once the ad loads; a failure is only logged. */
    abstract static class SlotFiller implements NativeAdListener {
        final ViewGroup container;

        SlotFiller(ViewGroup container) {
            this.container = container;
        }

        abstract View adView();

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e("FbError", adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Clearing first leaves exactly one child, so a slot that held a default view or an
            // earlier ad ends up with just this ad.
            container.removeAllViews();
            container.addView(adView());
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }
    }
}
