/*
 * Drives the interstitial fallback chain through real screens: the fake network's fill flags
 * choose which network delivers, AdManager's static fields show which one loaded, and Start and
 * Skip clicks check that navigation waits for the ad to close.
 */
package com.synorio.autoearpickupcallerid;

import android.app.Dialog;

import com.synorio.autoearpickupcallerid.ads.AdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import adnetwork.AdNetwork;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdManagerTest extends AppTest {

    static StartActivity openStart() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idling lets queued main-looper work, including the ad callbacks, run before the test
        // reads AdManager's flags.
        idle();
        return start;
    }

    /** Clicks Start: the shown ad must come first, and the home screen only once it closes. */
    static void startThroughAd(StartActivity start) {
        start.findViewById(R.id.imgStart).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Nothing may start while the ad is up; the home screen starts only from the close
        // callback.
        assertNull(shadowOf(app()).getNextStartedActivity());
        ad.dismiss();
        idle();
        assertStarted(MainActivity.class);
        // Start does not ask to finish, so the start screen stays beneath the home screen.
        assertFalse("finish was not asked", start.isFinishing());
    }

    @Test
    public void facebookComesFirstAndAdMobIsNotAsked() {
        AdNetwork.facebookFills = AdNetwork.admobFills = true;
        StartActivity start = openStart();
        assertTrue(AdManager.fbAdLoaded);
        assertFalse(AdManager.admobAdLoaded);
        startThroughAd(start);
    }

    @Test
    public void adMobWhenFacebookFails() {
        AdNetwork.admobFills = AdNetwork.startAppFills = true;
        StartActivity start = openStart();
        assertFalse(AdManager.fbAdLoaded);
        assertTrue(AdManager.admobAdLoaded);
        // StartApp was set to fill too, yet it stays null, so the chain stops at the first network
        // that delivers.
        assertNull(AdManager.startAppAd);
        startThroughAd(start);
    }

    @Test
    public void startAppWhenBothFailAndSourceFinishesWhenAsked() {
        AdNetwork.startAppFills = true;
        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class).setup().get();
        idle();
        assertTrue(AdManager.startAppAd.isReady());
        skip.findViewById(R.id.btnSkip).performClick();
        // With the StartApp ad showing, Skip starts nothing until the ad closes, then finishes
        // itself.
        assertNull(shadowOf(app()).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertStarted(StartActivity.class);
        assertTrue(skip.isFinishing());
    }

    @Test
    public void noneReadyOrNoNetworkNavigatesAtOnce() {
        StartActivity start = openStart();
        start.findViewById(R.id.imgStart).performClick();
        // With nothing filled no ad is ready, so the click starts the home screen at once.
        assertStarted(MainActivity.class);

        noNetwork();
        AdNetwork.facebookFills = true;
        start = openStart();
        // Without a network nothing loads even though Facebook would fill, so no dialog appears
        // and the click navigates directly.
        assertFalse(AdManager.fbAdLoaded);
        start.findViewById(R.id.imgStart).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertStarted(MainActivity.class);
    }
}
