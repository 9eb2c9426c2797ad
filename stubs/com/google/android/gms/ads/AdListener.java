package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' listener: a() = loaded. */
public abstract class AdListener {

    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
