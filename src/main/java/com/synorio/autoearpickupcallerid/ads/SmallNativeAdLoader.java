/*
 * Passes the small placement id and the 120-high native layout to
 * LargeNativeAdLoader.loadNativeAd, which does the gate check and the filling.
 */
package com.synorio.autoearpickupcallerid.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdView;

/**
 * The smaller Facebook native ad of the list screens, loaded as LargeNativeAdLoader loads its own.
 */
public class SmallNativeAdLoader {

    public static void loadSmallNativeAd(Context context, FrameLayout container) {
        LargeNativeAdLoader.loadNativeAd(context, container, AdIds.fbSmallNativeId, NativeAdView.Type.HEIGHT_120);
    }
}
