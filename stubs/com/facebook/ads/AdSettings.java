package com.facebook.ads;

/** Stand-in for the Audience Network's settings: takes a test device; the stand-in network keeps none. */
public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
