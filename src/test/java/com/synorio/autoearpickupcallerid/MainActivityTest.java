/*
 * Checks the home screen's service button and settings button. The @Before step grants the
 * requested permissions for every test. Each test then arranges the stored "ON" flag or listener
 * access before opening the screen, because the button label is taken from the stored flag when
 * the screen is created.
 */
package com.synorio.autoearpickupcallerid;

import android.widget.Button;

import com.synorio.autoearpickupcallerid.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    /**
     * Set by openHome, which each test calls only after arranging its preferences and access, so
     * the screen sees that state while it is being created.
     */
    MainActivity home;
    Button service;

    @Before
    public void grantPermissions() throws Exception {
        grantRequestedPermissions();
    }

    private void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        service = home.findViewById(R.id.btn_service);
    }

    @Test
    public void serviceButtonFlipsTheOnFlagBothWaysWithListenerAccess() {
        grantListenerAccess();
        openHome();
        assertEquals("Off", service.getText().toString());

        service.performClick();
        // Lets posted main-thread work finish before the label and the stored flag are checked.
        idle();
        assertEquals("On", service.getText().toString());
        assertTrue(PrefsHelper.loadBooleanOrDefault("ON", app()));

        service.performClick();
        idle();
        assertEquals("Off", service.getText().toString());
        assertFalse(PrefsHelper.loadBooleanOrDefault("ON", app()));
    }

    @Test
    public void storedOnFlagShowsOn() {
        PrefsHelper.saveBoolean("ON", true, app());
        openHome();
        assertEquals("On", service.getText().toString());
    }

    @Test
    public void withoutListenerAccessServiceButtonOpensNotificationAccess() {
        openHome();
        service.performClick();
        idle();
        assertStarted(NotificationAccessActivity.class);
        // Without listener access the click only routes to NotificationAccessActivity; the label
        // and the stored flag both stay off.
        assertEquals("Off", service.getText().toString());
        assertFalse(PrefsHelper.loadBooleanOrDefault("ON", app()));
    }

    @Test
    public void settingsButtonOpensSettings() {
        openHome();
        home.findViewById(R.id.btn_setting).performClick();
        assertStarted(SettingActivity.class);
    }
}
