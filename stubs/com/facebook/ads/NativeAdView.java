package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the Audience Network's native ad renderer: a rendered ad is a plain View. */
public final class NativeAdView {

    public enum Type {
        HEIGHT_120(120), HEIGHT_300(300);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    private NativeAdView() {
    }

    /**
     * Returns a blank View of the type's height, unlike the SDK, which fills it with the ad's
     * content.
     */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        View view = new View(context);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (type.height * density)));
        return view;
    }
}
