/*
 * Loaded ads are shared through static fields, so a screen's show code and the listeners set here
 * meet without holding the manager; the listeners capture this manager, so closing an ad always
 * starts this manager's target from this manager's activity.
 */
package com.synorio.autoearpickupcallerid.ads;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Loads one interstitial for its activity: Facebook first, AdMob when that fails, StartApp when
 * both fail. The screens read the static fields to pick the ad to show; when a shown ad closes,
 * the target activity set by the screen is started and, when asked, the screen is finished.
 */
public class AdManager {

    /**
     * Set only by the load callbacks and cleared by loadFbInterstitial; at most one ends up true
     * in a chain, since AdMob is asked only after Facebook fails.
     */
    public static boolean fbAdLoaded, admobAdLoaded;
    public static InterstitialAd fbInterstitialAd;
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialAd;
    public static StartAppAd startAppAd;

    Activity activity;
    /**
     * Null means closing an ad starts nothing; it must be set before the shown ad closes, because
     * launchTarget reads it at that moment.
     */
    Class<?> targetActivity;
    boolean finishOnLaunch;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void setTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
    }

    public void setFinishOnLaunch(boolean finishOnLaunch) {
        this.finishOnLaunch = finishOnLaunch;
    }

    /**
     * Starts a new chain of loads; the ads of an earlier manager are dropped, so a screen never
     * shows an ad whose close would be handled by another screen.
     */
    public void loadFbInterstitial() {
        fbAdLoaded = false;
        admobAdLoaded = false;
        startAppAd = null;
        fbInterstitialAd = new InterstitialAd(activity, AdIds.fbInterstitialId);
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // This is the only place the AdMob request starts, so a Facebook fill never costs
                // an AdMob request.
                loadAdmobInterstitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                fbAdLoaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                launchTarget();
            }
        });
        fbInterstitialAd.loadAd();
    }

    void loadAdmobInterstitial() {
        admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        admobInterstitialAd.setAdUnitId(AdIds.admobInterstitialId);
        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                admobAdLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Created only when AdMob fails too, so a null startAppAd means StartApp was never
                // asked in this chain.
                startAppAd = new StartAppAd(activity);
                startAppAd.loadAd();
            }

            @Override
            public void onAdClosed() {
                launchTarget();
            }
        });
        admobInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AdIds.admobTestDeviceId).build());
    }

    /**
     * Shows the StartApp ad of the chain; startAppAd must already have been set by a failed AdMob
     * load, or the call throws a NullPointerException.
     */
    public void showStartAppAd() {
        startAppAd.showAd(new StartAppAd.AdDisplayListener() {
            @Override
            public void adDisplayed() {
            }

            @Override
            public void adHidden() {
                launchTarget();
            }
        });
    }

    /**
     * Shared by all three close callbacks, so every network ends the same way: start the target,
     * then finish only if finishOnLaunch was set.
     */
    void launchTarget() {
        if (targetActivity != null) {
            activity.startActivity(new Intent(activity, targetActivity));
            if (finishOnLaunch) {
                activity.finish();
            }
        }
    }
}
