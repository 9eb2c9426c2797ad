/*
 * Drives the exit screen's final dialog: Back opens it, its slot shows a promotional tile unless a
 * native ad or banner loaded, the tile opens a store page on touch, Yes closes the screen, and No
 * opens the app's own store page and closes it.
 */
package com.synorio.autoearpickupcallerid;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import adnetwork.AdNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ExitActivityTest extends AppTest {

    static ExitActivity open() {
        ExitActivity screen = Robolectric.buildActivity(ExitActivity.class).setup().get();
        idle();
        return screen;
    }

    @Test
    public void backShowsFinalDialogWithPromotionalTileAndYesCloses() {
        ExitActivity screen = open();
        assertEquals(26, ((RecyclerView) screen.findViewById(R.id.vertical)).getAdapter().getItemCount());

        Dialog dialog = backDialog(screen);
        View tile = dialog.findViewById(R.id.llMain);
        assertNotNull(tile);
        long now = SystemClock.uptimeMillis();
        // The tile reacts to a touch down rather than a click, so a raw down event is dispatched
        // instead of performClick.
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertStartedView("market://details?id=com.example.findmylostphone");

        dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void finalDialogNoOpensStorePage() {
        ExitActivity screen = open();
        backDialog(screen).findViewById(R.id.btnNo).performClick();
        assertStartedView("market://details?id=com.synorio.autoearpickupcallerid");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAStoreAppTheTileDoesNothingAndNoStillCloses() {
        noStoreApp();
        ExitActivity screen = open();
        Dialog dialog = backDialog(screen);
        long now = SystemClock.uptimeMillis();
        // With no store app the tile touch must not crash the test, and No must still finish the
        // screen.
        dialog.findViewById(R.id.llMain).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        dialog.findViewById(R.id.btnNo).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadedNativeAdTakesThePlaceOfTheTile() {
        AdNetwork.facebookFills = true;
        Dialog dialog = backDialog(open());
        FrameLayout slot = dialog.findViewById(R.id.nativeAddContainer);
        assertEquals(1, slot.getChildCount());
        // The loaded ad replaces the tile, so the slot holds one child and no tile.
        assertNull(slot.findViewById(R.id.llMain));

        AdNetwork.facebookFills = false;
        // A new screen with nothing filled must show the tile again, so the loaded state of the
        // earlier screen must not carry over.
        ExitActivity later = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertNotNull("a later screen's unloaded ad is not shown", backDialog(later).findViewById(R.id.llMain));
    }

    @Test
    public void withoutNativeAdALoadedBannerTakesThePlaceOfTheTile() {
        AdNetwork.admobFills = true;
        Dialog dialog = backDialog(open());
        FrameLayout slot = dialog.findViewById(R.id.nativeAddContainer);
        assertEquals(1, slot.getChildCount());
        // The banner in the slot is the same object as the static ExitActivity.adView.
        assertSame(ExitActivity.adView, slot.getChildAt(0));
    }
}
