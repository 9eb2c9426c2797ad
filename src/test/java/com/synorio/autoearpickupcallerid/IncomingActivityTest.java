/*
 * Checks the incoming-call screen: it shows the number and the matched contact, draws the chosen
 * background and answer and reject theme, answers only when a telecom session exists, rejects by
 * closing, and returns the keyguard and stops its timer when destroyed.
 */
package com.synorio.autoearpickupcallerid;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IncomingActivityTest extends AppTest {

    @Before
    public void callScreenLaunched() {
        // Without this flag the screen closes at once, as the last test shows.
        PhoneStateBroadcastReceiver.launchedCallUi = true;
        registerContacts();
    }

    static IncomingActivity open(String number) {
        // The number reaches the screen as the incoming_number extra.
        return Robolectric.buildActivity(IncomingActivity.class,
                new Intent(app(), IncomingActivity.class).putExtra("incoming_number", number)).setup().get();
    }

    static int image(IncomingActivity screen, int id) {
        return createdFrom(((ImageView) screen.findViewById(id)).getDrawable());
    }

    @Test
    public void showsNumberContactChosenBackgroundAndThemeAndAcceptAnswers() throws Exception {
        // Background 4 and theme 2 give bg5 and theme2 with theme2_2, because the background index
        // is zero-based and the theme number is not.
        settings().edit().putInt("BACKGROUNG_IMAGE_NO", 4).putInt("THEME_NO", 2).commit();
        PhoneStateBroadcastReceiverTest.activeSession("com.android.server.telecom");
        IncomingActivity screen = open(NUMBER);
        assertEquals(NUMBER, ((TextView) screen.findViewById(R.id.phone_no)).getText().toString());
        assertEquals("Alice", ((TextView) screen.findViewById(R.id.contact_name)).getText().toString());
        assertEquals(NUMBER, AppConstants.callNumber);
        assertEquals(R.drawable.bg5, image(screen, R.id.Img_Photo));
        assertEquals(R.drawable.theme2, image(screen, R.id.btnAccept));
        assertEquals(R.drawable.theme2_2, image(screen, R.id.btnReject));

        screen.findViewById(R.id.btnAccept).performClick();
        // Accept finishes the screen only after its work completes, so the test waits for that
        // instead of checking at once.
        PhoneStateBroadcastReceiverTest.waitUntilFinishing(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void acceptSendsNothingWithoutATelecomSession() throws Exception {
        PhoneStateBroadcastReceiverTest.activeSession("com.example.music");
        IncomingActivity screen = open(NUMBER);
        screen.findViewById(R.id.btnAccept).performClick();
        // The pause gives accept's work time to run; the screen must still be open afterwards.
        Thread.sleep(300);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void rejectCloses() {
        IncomingActivity screen = open(NUMBER);
        screen.findViewById(R.id.btnReject).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownCallerOutOfRangeChoicesFallBackToFirstBackgroundAndTheme() {
        // 14 is past the last of 14 backgrounds (0 to 13) and 0 is below the first theme, so both
        // fall back to their first choice.
        settings().edit().putInt("BACKGROUNG_IMAGE_NO", 14).putInt("THEME_NO", 0).commit();
        IncomingActivity screen = open("5550000");
        assertEquals(R.drawable.bg1, image(screen, R.id.Img_Photo));
        assertEquals(R.drawable.theme1, image(screen, R.id.btnAccept));
        assertEquals(R.drawable.theme1_1, image(screen, R.id.btnReject));
        // No contact matched 5550000, so no contact name was saved.
        assertNull(settings().getString("CON_NAME", null));
    }

    @Test
    public void closingGivesTheLockScreenBackAndStopsTheTicker() {
        ActivityController<IncomingActivity> controller = Robolectric.buildActivity(IncomingActivity.class,
                new Intent(app(), IncomingActivity.class).putExtra("incoming_number", NUMBER)).setup();
        ShadowKeyguardManager.ShadowKeyguardLock lock = shadowOf(controller.get().keyguardLock);
        // While the screen is up the keyguard lock is disabled; destroying the screen must enable
        // it again.
        assertFalse(lock.isEnabled());
        controller.destroy();
        assertTrue(lock.isEnabled());
        idleFor(1000);
        // A zero next scheduled time means the looper holds no pending task, so the repeating
        // ticker was removed on destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void closesAtOnceWhenNoCallScreenWasLaunched() {
        PhoneStateBroadcastReceiver.launchedCallUi = false;
        assertTrue(open(NUMBER).isFinishing());
    }
}
