/*
 * Checks the settings screen's two switches and two cards. Each switch writes its own stored flag
 * and toasts a started or stopped message on every tap, and the background and theme cards open
 * their choosers. The second test shows that restoring a switch from its stored flag at creation
 * neither writes the flag again nor shows a toast.
 */
package com.synorio.autoearpickupcallerid;

import android.support.v7.widget.SwitchCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends AppTest {

    @Test
    public void switchesFlipTheStoredFlagsAndCardsOpenTheChoosers() {
        SettingActivity settingsScreen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat incoming = settingsScreen.findViewById(R.id.check_incomingservice);
        SwitchCompat outgoing = settingsScreen.findViewById(R.id.check_outgoingservice);

        incoming.performClick();
        assertTrue(incoming.isChecked());
        assertTrue(settings().getBoolean("INCOMINGCALLSERVICE_ONOFF", false));
        assertEquals("InComing Call Service Started...", ShadowToast.getTextOfLatestToast());
        incoming.performClick();
        assertFalse(incoming.isChecked());
        // Reads with a default of true, so the assert proves the flag was written as false rather
        // than being merely absent.
        assertFalse(settings().getBoolean("INCOMINGCALLSERVICE_ONOFF", true));
        assertEquals("InComing Call Service Stopped...", ShadowToast.getTextOfLatestToast());

        outgoing.performClick();
        assertTrue(settings().getBoolean("OUTGOINGCALLSERVICE_ONOFF", false));
        assertEquals("Outgoing Call Service Started...", ShadowToast.getTextOfLatestToast());
        outgoing.performClick();
        assertFalse(settings().getBoolean("OUTGOINGCALLSERVICE_ONOFF", true));
        assertEquals("Outgoing Call Service Stopped...", ShadowToast.getTextOfLatestToast());

        settingsScreen.findViewById(R.id.background_cardview).performClick();
        assertStarted(BackgroundActivity.class);
        settingsScreen.findViewById(R.id.theme_cardview).performClick();
        assertStarted(ThemeActivity.class);
    }

    @Test
    public void storedFlagsSetTheSwitchesWithoutWritingOrToasting() {
        settings().edit().putBoolean("INCOMINGCALLSERVICE_ONOFF", true).commit();
        SettingActivity settingsScreen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((SwitchCompat) settingsScreen.findViewById(R.id.check_incomingservice)).isChecked());
        // The outgoing flag was never stored, so its switch comes up unchecked.
        assertFalse(((SwitchCompat) settingsScreen.findViewById(R.id.check_outgoingservice)).isChecked());
        // A null latest toast shows that no toast appeared during creation, even though the
        // incoming switch came up checked.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(settings().getBoolean("INCOMINGCALLSERVICE_ONOFF", false));
    }
}
