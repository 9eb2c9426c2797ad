/*
 * Theme picker that shows five theme cards with accept and reject preview images and marks the
 * saved choice. It reads its values from the default shared preferences, not from the USER PREFS
 * file. Tapping any card writes that card's number under THEME_NO and closes the screen. A static
 * field holds the resumed instance until it is destroyed, and the screen also loads a small native
 * ad and a banner.
 */
package com.synorio.autoearpickupcallerid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.synorio.autoearpickupcallerid.ads.AdIds;
import com.synorio.autoearpickupcallerid.ads.FacebookAdLoader;
import com.synorio.autoearpickupcallerid.ads.SmallNativeAdLoader;

public class ThemeActivity extends AppCompatActivity {

    CardView themeCard1, themeCard2, themeCard3, themeCard4, themeCard5;
    ImageView acceptIcon1, acceptIcon2, acceptIcon3, acceptIcon4, acceptIcon5;
    ImageView rejectIcon1, rejectIcon2, rejectIcon3, rejectIcon4, rejectIcon5;
    ImageView selectIcon1, selectIcon2, selectIcon3, selectIcon4, selectIcon5;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Read once in onCreate and not watched, so a change made while this screen is open shows only
     * the next time it is created.
     */
    boolean christmasThemeOn;
    int backgroundImageNo, themeNo;
    /**
     * Read together with backgroundImageNo from the same preferences. Neither value is written
     * back by saveTheme.
     */
    String videoPath;

    FrameLayout nativeAdContainer;
    RelativeLayout bannerAdContainer;

    /** Set on every resume and cleared when this screen is destroyed. */
    public static Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(this);
        com.facebook.ads.AdSettings.addTestDevice(AdIds.secondaryAppId);

        // The default preferences file. Any key read here must be written to this same file by
        // other screens to be seen.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        acceptIcon1 = findViewById(R.id.img_accept1);
        acceptIcon2 = findViewById(R.id.img_accept2);
        acceptIcon3 = findViewById(R.id.img_accept3);
        acceptIcon4 = findViewById(R.id.img_accept4);
        acceptIcon5 = findViewById(R.id.img_accept5);

        rejectIcon1 = findViewById(R.id.img_reject1);
        rejectIcon2 = findViewById(R.id.img_reject2);
        rejectIcon3 = findViewById(R.id.img_reject3);
        rejectIcon4 = findViewById(R.id.img_reject4);
        rejectIcon5 = findViewById(R.id.img_reject5);

        // Read only after the accept and reject views are looked up, because applyThemeImages sets
        // images on them right away. With no saved value, the flag is false.
        christmasThemeOn = preferences.getBoolean("CHRISTMAS_Theme_ON", false);
        applyThemeImages(christmasThemeOn);

        themeCard1 = findViewById(R.id.liner1);
        themeCard2 = findViewById(R.id.linear2);
        themeCard3 = findViewById(R.id.linear3);
        themeCard4 = findViewById(R.id.linear4);
        themeCard5 = findViewById(R.id.linear5);

        selectIcon1 = findViewById(R.id.theme_select1);
        selectIcon2 = findViewById(R.id.theme_select2);
        selectIcon3 = findViewById(R.id.theme_select3);
        selectIcon4 = findViewById(R.id.theme_select4);
        selectIcon5 = findViewById(R.id.theme_select5);

        // Defaults to 1, so with nothing saved the first card is marked as selected.
        themeNo = preferences.getInt("THEME_NO", 1);
        videoPath = preferences.getString("VIDEO_PATH", "");
        backgroundImageNo = preferences.getInt("BACKGROUNG_IMAGE_NO", 1);
        // Called only after all five selection markers have been looked up, because it changes
        // their visibility.
        updateSelectionIndicator(themeNo);

        themeCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card passes its own fixed number from 1 to 5. Nothing else tells the five
                // listeners apart.
                saveTheme(1);
            }
        });

        themeCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTheme(2);
            }
        });

        themeCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTheme(3);
            }
        });

        themeCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTheme(4);
            }
        });

        themeCard5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTheme(5);
            }
        });

        nativeAdContainer = findViewById(R.id.nativeAdContainer);
        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        // Both ad loaders run last, after all click listeners are set, and receive containers that
        // were just looked up.
        SmallNativeAdLoader.loadSmallNativeAd(this, nativeAdContainer);
        FacebookAdLoader.loadBannerAd(this, bannerAdContainer);
    }

    /**
     * Only the non-Christmas case sets images. When the flag is true, the images defined in the
     * layout stay in place. Accept icon n gets drawable themen and reject icon n gets themen_n.
     */
    private void applyThemeImages(boolean christmasTheme) {
        if (!christmasTheme){
            acceptIcon1.setImageResource(R.drawable.theme1);
            acceptIcon2.setImageResource(R.drawable.theme2);
            acceptIcon3.setImageResource(R.drawable.theme3);
            acceptIcon4.setImageResource(R.drawable.theme4);
            acceptIcon5.setImageResource(R.drawable.theme5);

            rejectIcon1.setImageResource(R.drawable.theme1_1);
            rejectIcon2.setImageResource(R.drawable.theme2_2);
            rejectIcon3.setImageResource(R.drawable.theme3_3);
            rejectIcon4.setImageResource(R.drawable.theme4_4);
            rejectIcon5.setImageResource(R.drawable.theme5_5);

        }
    }

    private void updateSelectionIndicator(int themeNo) {
        // Exactly one marker is visible for values 1 to 5. Any other stored number, such as 0 or
        // 6, falls to default and hides all five.
        switch (themeNo){
            case 1:
                selectIcon1.setVisibility(View.VISIBLE);
                selectIcon2.setVisibility(View.INVISIBLE);
                selectIcon3.setVisibility(View.INVISIBLE);
                selectIcon4.setVisibility(View.INVISIBLE);
                selectIcon5.setVisibility(View.INVISIBLE);
                break;
            case 2:
                selectIcon1.setVisibility(View.INVISIBLE);
                selectIcon2.setVisibility(View.VISIBLE);
                selectIcon3.setVisibility(View.INVISIBLE);
                selectIcon4.setVisibility(View.INVISIBLE);
                selectIcon5.setVisibility(View.INVISIBLE);
                break;
            case 3:
                selectIcon1.setVisibility(View.INVISIBLE);
                selectIcon2.setVisibility(View.INVISIBLE);
                selectIcon3.setVisibility(View.VISIBLE);
                selectIcon4.setVisibility(View.INVISIBLE);
                selectIcon5.setVisibility(View.INVISIBLE);
                break;
            case 4:
                selectIcon1.setVisibility(View.INVISIBLE);
                selectIcon2.setVisibility(View.INVISIBLE);
                selectIcon3.setVisibility(View.INVISIBLE);
                selectIcon4.setVisibility(View.VISIBLE);
                selectIcon5.setVisibility(View.INVISIBLE);
                break;
            case 5:
                selectIcon1.setVisibility(View.INVISIBLE);
                selectIcon2.setVisibility(View.INVISIBLE);
                selectIcon3.setVisibility(View.INVISIBLE);
                selectIcon4.setVisibility(View.INVISIBLE);
                selectIcon5.setVisibility(View.VISIBLE);
                break;
            default:
                selectIcon1.setVisibility(View.INVISIBLE);
                selectIcon2.setVisibility(View.INVISIBLE);
                selectIcon3.setVisibility(View.INVISIBLE);
                selectIcon4.setVisibility(View.INVISIBLE);
                selectIcon5.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * commit writes synchronously, so THEME_NO is stored before the screen finishes and any screen
     * that reads it afterwards sees the new value. Example: tapping card 3 stores 3, and reopening
     * the screen marks only selectIcon3. The marker is not updated here because the screen closes
     * at once.
     */
    protected void saveTheme(int theme) {
        editor = preferences.edit();
        editor.putInt("THEME_NO", theme);

        editor.commit();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Set on every resume, so returning to this screen publishes it again after another
            // screen may have been in front of it.
            currentActivity = this;
        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the static field does not keep holding a destroyed
        // screen. Only onResume sets it again.
        currentActivity = null;
        super.onDestroy();
    }

}
