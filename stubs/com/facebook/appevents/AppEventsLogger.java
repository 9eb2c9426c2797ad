package com.facebook.appevents;

import android.content.Context;

/** Stand-in for Facebook's app-event logging: there is no analytics service to report to here. */
public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }
}
