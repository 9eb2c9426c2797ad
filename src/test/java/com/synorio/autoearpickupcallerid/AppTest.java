/*
 * Base of the Robolectric tests: it resets the app's static state after every test and gives
 * helpers that advance the main looper, read the next started activity, cut the network, remove
 * the store app, grant listener access and permissions, and serve a one-contact provider. Started
 * activities queue up in the shadow application, so assertStarted checks them in the order the
 * code started them.
 */
package com.synorio.autoearpickupcallerid;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synorio.autoearpickupcallerid.ads.AdManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import adnetwork.AdNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared helpers of the app's tests; resets the process-wide state the app keeps in statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The one number the fake contacts provider answers for; any other number gets an empty
     * cursor.
     */
    static final String NUMBER = "5551234";

    /**
     * Statics outlive a single test in the same process, so without this reset an ad loaded or a
     * call screen flagged in one test would change the next.
     */
    @After
    public void resetStatics() {
        AdNetwork.facebookFills = AdNetwork.admobFills = AdNetwork.startAppFills = false;
        AdManager.fbAdLoaded = AdManager.admobAdLoaded = false;
        AdManager.startAppAd = null;
        ExitActivity.nativeAdLoaded = ExitActivity.adViewLoaded = false;
        PhoneStateBroadcastReceiver.launchedCallUi = false;
        IncomingActivity.isActive = false;
        AppFlags.speakerOff = true;
        AppConstants.callNumber = null;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static void idle() {
        // Runs every task already due on the paused main looper, such as posted callbacks, without
        // moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the looper clock forward by millis and runs whatever falls due, which is how
        // delayed and repeating tasks are tested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity started anywhere in the app, checked against the expected screen. */
    static Intent assertStarted(Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row check two
        // different starts.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void assertStartedView(String uri) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /** A device with no app store: starting a store page throws, as on Android. */
    static void noStoreApp() {
        // With activity checking on, starting an intent that no installed activity handles throws
        // ActivityNotFoundException, as the store links do.
        shadowOf(app()).checkActivities(true);
    }

    static void noNetwork() {
        // A null active network makes AdConsentChecker.canShowAds return false.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void grantListenerAccess() {
        // The secure setting lists enabled listeners as package/class names, here only
        // Call_Service.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                app().getPackageName() + "/" + Call_Service.class.getName());
    }

    static void grantRequestedPermissions() throws Exception {
        // Grants every permission the manifest requests, so the screens' permission checks pass.
        shadowOf(app()).grantPermissions(app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    static int createdFrom(android.graphics.drawable.Drawable drawable) {
        // Tests compare images by the resource id the drawable was loaded from.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** A contacts provider that knows one person, Alice, under NUMBER. */
    static void registerContacts() {
        // Registers the provider under the contacts authority, so contact lookups made through the
        // content resolver reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, so a lookup must ask for exactly two
            // columns for addRow to accept the two values.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Phone lookup URIs end in the number, so only NUMBER gets a row; 5550000, for
            // example, gets an empty cursor.
            if (NUMBER.equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"Alice", "7"});
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The dialog that Back opens on a screen that asks before leaving. */
    static Dialog backDialog(Activity screen) {
        // Idling runs any work that Back queued before the latest dialog is read.
        screen.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The button of a screen (such as the intro's) that has no id, found by its text. */
    static View findByText(View view, String text) {
        // contentEquals compares characters, so styled text still matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth-first in child order; the first match wins, and null means no view has
        // that text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
