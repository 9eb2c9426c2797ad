package com.facebook.ads;

/** Stand-in for the Audience Network's native ad listener: d = media downloaded. */
public interface NativeAdListener extends AdListener {

    void d(Ad ad);
}
