/*
 * Checks the start screen's buttons. Start opens the home screen and keeps this one, Rate and More
 * open store links, and Back opens the thank-you screen and finishes.
 */
package com.synorio.autoearpickupcallerid;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartActivityTest extends AppTest {

    @Test
    public void buttonsOpenHomeStorePagesAndBackOpensThankYou() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.imgStart).performClick();
        assertStarted(MainActivity.class);
        // Unlike Back, Start leaves this screen open behind the home screen.
        assertFalse(start.isFinishing());

        start.findViewById(R.id.imgRate).performClick();
        assertStartedView("market://details?id=com.synorio.autoearpickupcallerid");
        start.findViewById(R.id.imgMore).performClick();
        assertStartedView("https://play.google.com/store/apps/developer?id=Example+Publisher");

        start.onBackPressed();
        assertStarted(ThankyouActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void rateWithoutAStoreAppKeepsTheScreen() {
        // With no store app, tapping Rate must neither throw nor close the screen.
        noStoreApp();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.imgRate).performClick();
        assertFalse(start.isFinishing());
    }
}
