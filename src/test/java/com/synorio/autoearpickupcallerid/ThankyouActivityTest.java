/*
 * Checks the thank-you screen, which has two lists of 26 apps; Back shows an exit dialog, obtained
 * through backDialog, with a four-item app list. In that dialog, Yes closes it and opens the exit
 * screen, No returns to the start screen, and Rate opens the store page. Every one of these
 * choices closes this screen, and Rate does so even when no store app is present.
 */
package com.synorio.autoearpickupcallerid;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ThankyouActivityTest extends AppTest {

    @Test
    public void listsMoreAppsAndBackShowsExitDialogWhoseYesOpensExitScreen() {
        ThankyouActivity screen = Robolectric.buildActivity(ThankyouActivity.class).setup().get();
        assertEquals(26, ((RecyclerView) screen.findViewById(R.id.vertical)).getAdapter().getItemCount());
        assertEquals(26, ((RecyclerView) screen.findViewById(R.id.horizontal)).getAdapter().getItemCount());

        Dialog dialog = backDialog(screen);
        // Back alone only shows the dialog; the screen closes only after one of the dialog's
        // buttons is tapped.
        assertFalse(screen.isFinishing());
        assertEquals(4, ((RecyclerView) dialog.findViewById(R.id.addRecycle)).getAdapter().getItemCount());
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        assertStarted(ExitActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitDialogNoOpensStartScreenAndRateOpensStorePage() {
        ThankyouActivity screen = Robolectric.buildActivity(ThankyouActivity.class).setup().get();
        backDialog(screen).findViewById(R.id.btnNo).performClick();
        assertStarted(StartActivity.class);
        assertTrue(screen.isFinishing());

        // A fresh screen is built for each button, because every choice finishes the screen it was
        // made on.
        screen = Robolectric.buildActivity(ThankyouActivity.class).setup().get();
        backDialog(screen).findViewById(R.id.btnRate).performClick();
        assertStartedView("market://details?id=com.synorio.autoearpickupcallerid");
        assertTrue(screen.isFinishing());

        noStoreApp();
        screen = Robolectric.buildActivity(ThankyouActivity.class).setup().get();
        backDialog(screen).findViewById(R.id.btnRate).performClick();
        assertTrue("closes without a store app too", screen.isFinishing());
    }
}
