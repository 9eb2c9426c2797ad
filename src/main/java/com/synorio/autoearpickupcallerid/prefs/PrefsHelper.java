/*
 * Reads and writes named booleans in one private SharedPreferences file with a fixed name, so the
 * values survive restarts.
 */
package com.synorio.autoearpickupcallerid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags of the app (such as the service "ON" flag) in one SharedPreferences file. A flag
 * that was never saved reads false.
 */
public class PrefsHelper {

    /**
     * Renaming this file would make every flag saved earlier read false again, since the old file
     * is no longer read.
     */
    static final String PREFS_NAME = "AutoEarPickupPrefs";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean loadBooleanOrDefault(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * Same result as loadBooleanOrDefault: false for a key never saved.
     */
    public static boolean loadBoolean(String key, Context context) {
        return loadBooleanOrDefault(key, context);
    }

    public static void saveBoolean(String key, boolean value, Context context) {
        // commit() writes synchronously, so a receiver started next reads the new value.
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
