/*
 * Checks the start screen's native and banner slots, which both pass the network gate and fill
 * through SlotFiller: one child each when Facebook fills, none otherwise.
 */
package com.synorio.autoearpickupcallerid;

import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import adnetwork.AdNetwork;

import static org.junit.Assert.assertEquals;

public class AdSlotsTest extends AppTest {

    /**
     * Both containers must hold the same count, because the same fill flag decides both.
     */
    static void assertSlots(int children) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        assertEquals(children, ((ViewGroup) start.findViewById(R.id.nativeAdContainer)).getChildCount());
        assertEquals(children, ((ViewGroup) start.findViewById(R.id.bannerAdContainer)).getChildCount());
    }

    @Test
    public void loadedAdsFillNativeAndBannerSlots() {
        AdNetwork.facebookFills = true;
        assertSlots(1);
    }

    @Test
    public void noFillLeavesSlotsEmpty() {
        assertSlots(0);
    }

    @Test
    public void gateClosedWithoutNetworkLoadsNothing() {
        // The gate is closed, so nothing is requested even though Facebook would fill.
        noNetwork();
        AdNetwork.facebookFills = true;
        assertSlots(0);
    }
}
