/*
 * Lets the user pick one of fourteen background drawables from a grid, saves the tapped position
 * to the default shared preferences and closes. The saved value is read at start and passed to
 * ImageGridAdapter together with the image array. A tap overwrites that value. The Facebook SDK is
 * initialized before the small native ad and the banner ad are requested into their containers.
 * Each resumed instance is published in a static field.
 */
package com.synorio.autoearpickupcallerid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.synorio.autoearpickupcallerid.ads.AdIds;
import com.synorio.autoearpickupcallerid.ads.FacebookAdLoader;
import com.synorio.autoearpickupcallerid.ads.SmallNativeAdLoader;

public class BackgroundActivity extends AppCompatActivity {

    public static Activity currentActivity;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    int selectedImageNo;
    int initialImageNo;
    /**
     * Holds fourteen entries, and their order is the order handed to the grid adapter.
     */
    int[] backgroundImages = new int[]{R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14};
    GridView gridView;
    FrameLayout nativeAdContainer;
    RelativeLayout bannerAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);

        FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(BackgroundActivity.this);

        com.facebook.ads.AdSettings.addTestDevice(AdIds.secondaryAppId);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Falls back to 1 when nothing has been saved yet. The key, spelled as it stands, must
        // match the one written in the click handler below.
        selectedImageNo = preferences.getInt("BACKGROUNG_IMAGE_NO", 1);
        initialImageNo = preferences.getInt("BACKGROUNG_IMAGE_NO", 1);

        gridView = findViewById(R.id.gridView1);
        gridView.setAdapter(new ImageGridAdapter(BackgroundActivity.this, backgroundImages, selectedImageNo));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                editor = preferences.edit();
                // Stores the zero-based position of the tapped cell, not a drawable id.
                editor.putInt("BACKGROUNG_IMAGE_NO", position);
                // commit writes synchronously, so the new value is saved before finish returns the
                // user to the previous screen.
                editor.commit();
                finish();
            }
        });

        nativeAdContainer = findViewById(R.id.nativeAdContainer);
        bannerAdContainer = findViewById(R.id.bannerAdContainer);

        SmallNativeAdLoader.loadSmallNativeAd(BackgroundActivity.this, nativeAdContainer);
        FacebookAdLoader.loadBannerAd(BackgroundActivity.this, bannerAdContainer);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Holds whichever instance of this screen resumed most recently.
            currentActivity = this;
        } catch (Exception e) {

            e.toString();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
