/*
 * Listens for posted status bar notifications and collects them in a static list while
 * PhoneStateBroadcastReceiver.launchedCallUi is true. A notification posted while the flag is
 * false discards everything collected so far. resetNotifications lets other code start a new
 * collection.
 */
package com.synorio.autoearpickupcallerid;

import android.annotation.SuppressLint;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Call_Service extends NotificationListenerService {

    /**
     * Stays null until the first posting or reset, so readers must check for null.
     */
    static ArrayList<StatusBarNotification> pendingNotifications;

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Notifications are collected only while the receiver flag is set; otherwise the list is cleared
        if (PhoneStateBroadcastReceiver.launchedCallUi) {
            if (pendingNotifications == null) {
                resetNotifications();
            }
            pendingNotifications.add(sbn);
        } else {
            resetNotifications();
        }
    }


    public static void resetNotifications() {

        if (pendingNotifications != null) {
            pendingNotifications = null;
        }

        // Whatever the previous state was, the call always leaves a new empty list.
        pendingNotifications = new ArrayList<StatusBarNotification>();
    }
}
