/*
 * Settings screen that lets the user switch two stored on/off flags for incoming and outgoing call
 * handling, and opens the background or theme screen. onCreate reads both flags from the default
 * shared preferences to set the switches, then wires the switch and card listeners and loads a
 * small native ad and a banner ad. onResume creates a fresh AdManager and starts an interstitial
 * load when consent allows. A card click sets navigationTarget, and openTargetActivity then either
 * shows a ready interstitial, handing the destination to that manager, or starts the destination
 * directly. The static activity field holds this instance from onResume until onDestroy.
 */
package com.synorio.autoearpickupcallerid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.synorio.autoearpickupcallerid.ads.AdConsentChecker;
import com.synorio.autoearpickupcallerid.ads.AdIds;
import com.synorio.autoearpickupcallerid.ads.AdManager;
import com.synorio.autoearpickupcallerid.ads.FacebookAdLoader;
import com.synorio.autoearpickupcallerid.ads.SmallNativeAdLoader;

public class SettingActivity extends AppCompatActivity{

    CardView backgroundCardView, themeCardView;
    SwitchCompat incomingServiceSwitch, outgoingServiceSwitch;
    Animation buttonAnimation;
    SharedPreferences.Editor editor ;
    SharedPreferences preferences ;
    /**
     * Set from the stored flag in onCreate; the listener re-reads preferences before each decision
     * rather than trusting this field.
     */
    boolean incomingServiceOn;
    boolean outgoingServiceOn;

    boolean backgroundClicked = false;
    boolean themeClicked = false;

    boolean incomingToggled = false;
    boolean outgoingToggled = false;
    /**
     * Stored background choice; it is 1 when the key has never been written.
     */
    int backgroundImageNo;

    FrameLayout nativeAdContainer;
    RelativeLayout bannerAdContainer;

    AdManager adManager;

    /**
     * Holds this instance after a successful onResume and is reset to null in onDestroy, so any
     * reader must handle null.
     */
    public static Activity activity;
    AdConsentChecker adConsentChecker;

    int navigationTarget ; //(0:cancel, 1:backgroundActivity, 2:themeActivity)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The SDK is initialised before the app-events activation on the next line, which depends
        // on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        com.facebook.ads.AdSettings.addTestDevice(AdIds.appId);

        adConsentChecker = new AdConsentChecker(this);
        backgroundCardView = findViewById(R.id.background_cardview);
        themeCardView = findViewById(R.id.theme_cardview);
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        incomingServiceSwitch = findViewById(R.id.check_incomingservice);
        incomingServiceSwitch.setChecked(false);
        outgoingServiceSwitch = findViewById(R.id.check_outgoingservice);
        outgoingServiceSwitch.setChecked(false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        incomingServiceOn = preferences.getBoolean("INCOMINGCALLSERVICE_ONOFF", false);
        outgoingServiceOn = preferences.getBoolean("OUTGOINGCALLSERVICE_ONOFF", false);
        backgroundImageNo = preferences.getInt("BACKGROUNG_IMAGE_NO", 1);

        // The listeners are attached only after these setChecked calls, so syncing the switches to
        // stored state writes no preference and shows no toast.
        if (incomingServiceOn) {
            incomingServiceSwitch.setChecked(true);
        }
        else{
            incomingServiceSwitch.setChecked(false);
        }

        if (outgoingServiceOn) {
            outgoingServiceSwitch.setChecked(true);
        }
        else {
            outgoingServiceSwitch.setChecked(false);
        }

        incomingServiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                incomingToggled = true;
                outgoingToggled = false;
                incomingServiceOn = isChecked ;
                // The branch is chosen by the stored flag, not by isChecked: a stored true is
                // rewritten as false and the reverse. For example, with false stored the user
                // checks the switch, the else branch stores true, and setChecked(true) matches the
                // state already shown, so the switch stays in step with preferences.
                incomingServiceOn = preferences.getBoolean("INCOMINGCALLSERVICE_ONOFF", false);
                if (incomingServiceOn)
                {
                    editor = preferences.edit();
                    editor.putBoolean("INCOMINGCALLSERVICE_ONOFF", false);
                    // commit writes synchronously, so the new value is persisted before the toast
                    // appears.
                    editor.commit();
                    incomingServiceSwitch.setChecked(false);
                    Toast.makeText(getApplicationContext(),"InComing Call Service Stopped...",Toast.LENGTH_SHORT).show();
                }
                else{
                    editor = preferences.edit();
                    editor.putBoolean("INCOMINGCALLSERVICE_ONOFF", true);
                    editor.commit();
                    incomingServiceSwitch.setChecked(true);
                    Toast.makeText(getApplicationContext(),"InComing Call Service Started...",Toast.LENGTH_SHORT).show();
                }
            }
        });

        outgoingServiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                incomingToggled = false;
                outgoingToggled = true ;
                outgoingServiceOn = isChecked ;
                // Same flip as the incoming switch, applied to the OUTGOINGCALLSERVICE_ONOFF key.
                outgoingServiceOn = preferences.getBoolean("OUTGOINGCALLSERVICE_ONOFF", false);
                if (outgoingServiceOn)
                {
                    editor = preferences.edit();
                    editor.putBoolean("OUTGOINGCALLSERVICE_ONOFF", false);
                    editor.commit();
                    outgoingServiceSwitch.setChecked(false);
                    Toast.makeText(getApplicationContext(),"Outgoing Call Service Stopped...",Toast.LENGTH_SHORT).show();
                }
                else{
                    editor = preferences.edit();
                    editor.putBoolean("OUTGOINGCALLSERVICE_ONOFF", true);
                    editor.commit();
                    outgoingServiceSwitch.setChecked(true);
                    Toast.makeText(getApplicationContext(),"Outgoing Call Service Started...",Toast.LENGTH_SHORT).show();
                }
            }
        });

        backgroundCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // The press animation starts first. handleCardClick then reads the two flags just
                // set, with only backgroundClicked true here.
                v.startAnimation(buttonAnimation);
                backgroundClicked = true;
                themeClicked = false;
                handleCardClick();
            }
        });

        themeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonAnimation);
                backgroundClicked = false;
                themeClicked = true;
                handleCardClick();
            }
        });

        nativeAdContainer =  findViewById(R.id.nativeAdContainer);
        bannerAdContainer = findViewById(R.id.bannerAdContainer);

        // Both loaders receive this activity and the container views found just above, so those
        // lookups must come first.
        SmallNativeAdLoader.loadSmallNativeAd(this, nativeAdContainer);
        FacebookAdLoader.loadBannerAd(this, bannerAdContainer);

    }

    /**
     * Dispatches on the flags set by the card listeners. Each listener sets one flag true and the
     * other false, so a click picks one destination. Any exception is printed and the click does
     * nothing further.
     */
    protected void handleCardClick(){
        try {
            if (backgroundClicked) {
                goToBackground();
            }

            if (themeClicked) {
                goToTheme();
            }
        }
        catch (Exception exc){
            exc.printStackTrace();
        }
    }

    protected void goToBackground(){
        // 1 selects the BackgroundActivity branch of openTargetActivity.
        navigationTarget = 1;
        openTargetActivity();
    }

    protected void goToTheme(){
        // 2 selects the ThemeActivity branch of openTargetActivity.
        navigationTarget = 2;
        openTargetActivity();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // A new AdManager replaces the old one on every resume, so coming back from the
            // background or theme screen starts a fresh interstitial load. Without consent,
            // adManager keeps its earlier value, which stays null until the first resume that has
            // consent.
            if (adConsentChecker.canShowAds()) {
                adManager = new AdManager(this);
                adManager.loadFbInterstitial();
            }
            // This runs after the ad setup, so if that setup throws, the catch below skips the
            // assignment.
            activity = this;
        } catch (Exception exc){
            exc.toString();
        }
    }

    @Override
    protected void onDestroy() {
        activity = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the framework handles back, target 0 makes openTargetActivity call finish with a
        // zero transition, so the screen leaves without an exit animation.
        navigationTarget = 0;
        openTargetActivity();
    }

    /**
     * For each destination it tries, in order, a Facebook interstitial, an AdMob interstitial, a
     * StartApp ad and then a direct start. When an ad is shown, the destination goes to the
     * manager through setTargetActivity and no activity is started here. The navigation paths
     * never finish this screen, so pressing back returns to it.
     */
    private void openTargetActivity(){
        switch (navigationTarget) {
            case 0:
                finish();
                overridePendingTransition(0, 0);
                break;

            case 1:
                if (adManager != null) {
                    // fbAdLoaded alone selects the Facebook path. If isAdLoaded is then false, the
                    // destination opens directly and AdMob is not tried.
                    if (adManager.fbAdLoaded) {
                        if (adManager.fbInterstitialAd.isAdLoaded()) {
                            adManager.setTargetActivity(BackgroundActivity.class);
                            adManager.fbInterstitialAd.show();
                        } else {
                            startActivity(new Intent(this, BackgroundActivity.class));
                        }
                    } else if (adManager.admobAdLoaded) {
                        if (adManager.admobInterstitialAd.isLoaded()) {
                            adManager.setTargetActivity(BackgroundActivity.class);
                            adManager.admobInterstitialAd.show();
                        } else {
                            startActivity(new Intent(this, BackgroundActivity.class));
                        }
                    } else if (adManager.startAppAd != null && adManager.startAppAd.isReady()) {
                        adManager.setTargetActivity(BackgroundActivity.class);
                        adManager.showStartAppAd();
                    } else {
                        startActivity(new Intent(this, BackgroundActivity.class));
                    }
                } else{startActivity(new Intent(this, BackgroundActivity.class));}
                break;

            // Same chain as case 1, with ThemeActivity as the destination.
            case 2:
                if (adManager != null) {
                    if (adManager.fbAdLoaded) {
                        if (adManager.fbInterstitialAd.isAdLoaded()) {
                            adManager.setTargetActivity(ThemeActivity.class);
                            adManager.fbInterstitialAd.show();
                        } else {
                            startActivity(new Intent(this, ThemeActivity.class));
                        }
                    } else if (adManager.admobAdLoaded) {
                        if (adManager.admobInterstitialAd.isLoaded()) {
                            adManager.setTargetActivity(ThemeActivity.class);
                            adManager.admobInterstitialAd.show();
                        } else {
                            startActivity(new Intent(this, ThemeActivity.class));
                        }
                    } else if (adManager.startAppAd != null && adManager.startAppAd.isReady()) {
                        adManager.setTargetActivity(ThemeActivity.class);
                        adManager.showStartAppAd();
                    } else {
                        startActivity(new Intent(this, ThemeActivity.class));
                    }
                } else {startActivity(new Intent(this, ThemeActivity.class));}
                break;

            // Any other value does nothing.
            default: break;
        }
    }

}
