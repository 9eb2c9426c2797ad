/*
 * Times the splash screen on the main looper clock. The progress bar stays for 3000 ms and then
 * the skip screen opens. When an interstitial has filled, through AdNetwork.facebookFills, the ad
 * dialog shows at that point instead, and SkipActivity starts only after the dialog is dismissed.
 */
package com.synorio.autoearpickupcallerid;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import adnetwork.AdNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpalshSceenActivityTest extends AppTest {

    @Test
    public void progressForThreeSecondsThenSkipScreen() {
        SpalshSceenActivity splash = Robolectric.buildActivity(SpalshSceenActivity.class).setup().get();
        View progress = splash.findViewById(R.id.progressBar);
        // At 2900 ms nothing has started, and the next 100 ms reach the 3000 ms mark, so the
        // boundary is checked from both sides.
        idleFor(2900);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertNull(shadowOf(app()).getNextStartedActivity());

        idleFor(100);
        assertEquals(View.GONE, progress.getVisibility());
        assertStarted(SkipActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void readyInterstitialShowsFirstAndSkipScreenOpensWhenItCloses() {
        AdNetwork.facebookFills = true;
        SpalshSceenActivity splash = Robolectric.buildActivity(SpalshSceenActivity.class).setup().get();
        idleFor(3000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        ad.dismiss();
        idle();
        assertStarted(SkipActivity.class);
        assertTrue(splash.isFinishing());
    }
}
