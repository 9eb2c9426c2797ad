/*
 * Drives the intro screen under Robolectric through its first-launch path and its repeat-launch
 * path. Both paths are checked through the first-time flag kept by FirstLaunchPrefs and the
 * hand-off to the splash screen. The first test reads that flag between its two Next clicks, which
 * shows the flag is written only when the last slide is passed.
 */
package com.synorio.autoearpickupcallerid;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class IntroScreenActivityTest extends AppTest {

    @Test
    public void firstLaunchShowsSlidesAndFinishingThemOpensSplash() {
        IntroScreenActivity intro = Robolectric.buildActivity(IntroScreenActivity.class).setup().get();
        assertFalse(intro.isFinishing());
        // The custom title view is absent while the first slide shows, so finding it after Next
        // proves that the slide changed.
        assertNull(intro.findViewById(R.id.introTitle));

        findByText(intro.getWindow().getDecorView(), "Next").performClick();
        assertNotNull("second slide is the custom one", intro.findViewById(R.id.introTitle));
        assertEquals("", new FirstLaunchPrefs(app()).getFirstTimeLoading());

        findByText(intro.getWindow().getDecorView(), "Next").performClick();
        assertEquals("true", new FirstLaunchPrefs(app()).getFirstTimeLoading());
        assertStarted(SpalshSceenActivity.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToSplash() {
        new FirstLaunchPrefs(app()).setFirstTimeLoading("true");
        IntroScreenActivity intro = Robolectric.buildActivity(IntroScreenActivity.class).setup().get();
        assertStarted(SpalshSceenActivity.class);
        assertTrue(intro.isFinishing());
    }
}
