/*
 * Constant ids read by the ad classes: the Facebook placements by the banner, native and
 * interstitial loaders, and the AdMob interstitial unit and test device by AdManager.
 */
package com.synorio.autoearpickupcallerid.ads;

/**
 * Ad network ids. Plain placeholders: put the real app and placement ids here before release.
 */
public class AdIds {

    public static final String appId = "facebook-app-id";
    public static final String secondaryAppId = "facebook-secondary-app-id";
    public static final String facebookAdsId = "facebook-ads-test-device-id";
    public static final String startAppId = "startapp-app-id";

    public static final String fbInterstitialId = "facebook-interstitial-placement-id";
    public static final String fbBannerId = "facebook-banner-placement-id";
    /**
     * The small and large native placements are rendered at different heights, 120 and 300, by the
     * native loaders.
     */
    public static final String fbSmallNativeId = "facebook-small-native-placement-id";
    public static final String fbLargeNativeId = "facebook-large-native-placement-id";

    public static final String admobInterstitialId = "admob-interstitial-unit-id";
    public static final String admobBannerId = "admob-banner-unit-id";
    public static final String admobTestDeviceId = "admob-test-device-id";
}
