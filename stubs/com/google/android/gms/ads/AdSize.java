package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' banner sizes; e is the smart banner. */
public final class AdSize {

    /**
     * Fixed at 50 dp, unlike Google's smart banner.
     */
    public static final AdSize e = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
