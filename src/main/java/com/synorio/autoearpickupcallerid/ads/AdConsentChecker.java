/*
 * Answers whether ads may be loaded by asking the system connectivity service about the active
 * network.
 */
package com.synorio.autoearpickupcallerid.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The gate every screen asks before loading ads. Nothing in the app records a consent, so ads are
 * allowed whenever the device has a connected network.
 */
public class AdConsentChecker {

    Context context;

    public AdConsentChecker(Context context) {
        this.context = context;
    }

    public boolean canShowAds() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check, not
        // isConnected alone, decides the offline case.
        return networkInfo != null && networkInfo.isConnected();
    }
}
