package com.synorio.autoearpickupcallerid;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchPrefs {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public String firstTimeKey = "isFirstTimeLoading";

    public FirstLaunchPrefs(Context context) {
        // The file name USER PREFS contains a space and must match exactly wherever it is opened.
        prefs = context.getSharedPreferences("USER PREFS", Context.MODE_PRIVATE);
        // One editor is created here and reused by every setFirstTimeLoading call.
        editor = prefs.edit();
    }

    public String getFirstTimeLoading() {
        // Returns an empty string until setFirstTimeLoading has stored a value.
        return prefs.getString(firstTimeKey, "");
    }

    public void setFirstTimeLoading(String value) {
        // commit() writes synchronously, so the value is stored before this call returns.
        editor.putString(firstTimeKey, value).commit();
    }

}
