/*
 * Checks that the notification listener keeps posted notifications in arrival order while a call
 * screen is flagged as launched, and empties its list once the flag is off.
 */
package com.synorio.autoearpickupcallerid;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Call_ServiceTest extends AppTest {

    static StatusBarNotification notification(int id) {
        // A minimal notification that differs from the others only by id, enough to tell entries
        // apart.
        return new StatusBarNotification("com.example.chat", "com.example.chat", id, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0L);
    }

    @Test
    public void collectsNotificationsWhileACallScreenIsUpAndClearsThemOtherwise() {
        Call_Service service = Robolectric.setupService(Call_Service.class);
        PhoneStateBroadcastReceiver.launchedCallUi = true;
        StatusBarNotification first = notification(1);
        service.onNotificationPosted(first);
        service.onNotificationPosted(notification(2));
        assertEquals(2, Call_Service.pendingNotifications.size());
        assertEquals(first, Call_Service.pendingNotifications.get(0));

        PhoneStateBroadcastReceiver.launchedCallUi = false;
        // The list is cleared on this post, not when the flag changes, so the third notification
        // is not kept either.
        service.onNotificationPosted(notification(3));
        assertTrue(Call_Service.pendingNotifications.isEmpty());
    }
}
