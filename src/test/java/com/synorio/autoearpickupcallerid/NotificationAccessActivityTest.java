/*
 * Exercises the notification-access screen through its result round trip. Enable asks for the
 * listener settings screen for a result. A cancelled result leaves Enable showing, while a result
 * received after access is granted hides Enable and relabels Skip as Next, which then closes the
 * screen.
 */
package com.synorio.autoearpickupcallerid;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationAccessActivityTest extends AppTest {

    @Test
    public void enableOpensListenerSettingsAndGrantedAccessShowsNext() {
        NotificationAccessActivity screen = Robolectric.buildActivity(NotificationAccessActivity.class).setup().get();
        Button enable = screen.findViewById(R.id.accessibility_btn_Enable);
        Button skip = screen.findViewById(R.id.accessibility_btn_skip);

        enable.performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", request.intent.getAction());

        // Reuses the captured request, so the result answers the same request the screen made.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, enable.getVisibility());

        grantListenerAccess();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, enable.getVisibility());
        assertEquals("Next", skip.getText().toString());

        skip.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backCloses() {
        NotificationAccessActivity screen = Robolectric.buildActivity(NotificationAccessActivity.class).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
