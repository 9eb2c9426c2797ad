/*
 * Home screen with a settings button, an on/off service button and a native ad. The service button
 * requests a set of permissions through Dexter and then calls syncServiceState. That method flips
 * the stored ON flag when the app has notification listener access, or else sends the user to
 * NotificationAccessActivity. Both navigations use the same ad order: a loaded Facebook
 * interstitial, then AdMob, then StartApp, handing the destination to AdManager when an ad is
 * shown and opening it directly otherwise. adManager is created only in onResume when consent
 * allows ads, so without consent every click navigates directly.
 */
package com.synorio.autoearpickupcallerid;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.synorio.autoearpickupcallerid.ads.AdConsentChecker;
import com.synorio.autoearpickupcallerid.ads.AdIds;
import com.synorio.autoearpickupcallerid.ads.AdManager;
import com.synorio.autoearpickupcallerid.ads.LargeNativeAdLoader;
import com.synorio.autoearpickupcallerid.prefs.PrefsHelper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * serviceOn mirrors the ON preference and decides the service button's text and colours.
     */
    boolean serviceOn, featureEnabled;
    RelativeLayout circleLayout;
    int screenWidth;
    Button settingButton, serviceButton;
    Display display;
    Animation pushAnimation;
    FrameLayout adContainer;
    AdManager adManager;
    AdConsentChecker adChecker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        com.facebook.appevents.AppEventsLogger.activateApp(this);
        com.facebook.ads.AdSettings.addTestDevice(AdIds.facebookAdsId);
        adChecker = new AdConsentChecker(this);

        display =  getWindowManager().getDefaultDisplay();
        // The circle is a square 40% of the screen width with a top margin of 33%. On a 1080 px
        // wide display that is 432 by 432 px with a 356 px margin, since integer division drops
        // the fraction.
        screenWidth = display.getWidth();
        circleLayout = findViewById(R.id.circle);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth*40/100, screenWidth*40/100);
        layoutParams.setMargins(0,screenWidth*33/100,0,0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        circleLayout.setLayoutParams(layoutParams);
        pushAnimation = AnimationUtils.loadAnimation(this,R.anim.button_push);
        settingButton = findViewById(R.id.btn_setting);
        serviceButton = findViewById(R.id.btn_service);
        serviceOn = PrefsHelper.loadBooleanOrDefault("ON", this);
        featureEnabled = PrefsHelper.loadBoolean("buliyan", this);
        // On shows onservice_btn with the primary colour; Off shows offservice_btn with the accent
        // colour.
        if (serviceOn) {

            serviceButton.setText("On");
            serviceButton.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.onservice_btn));
            serviceButton.setTextColor(getResources().getColor(R.color.colorPrimary));

        }else{
            serviceButton.setText("Off");
            serviceButton.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.offservice_btn));
            serviceButton.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    settingButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.startAnimation(pushAnimation);
           // fbAdLoaded decides whether Facebook is used at all. If the flag is set but the ad is
           // not ready, settings opens directly without trying AdMob or StartApp; admobAdLoaded
           // works the same way.
           if(adManager != null){
               if(AdManager.fbAdLoaded){
                   if(AdManager.fbInterstitialAd.isAdLoaded()){
                       // The destination is handed to AdManager before the ad is shown, and this
                       // branch does not start SettingActivity itself.
                       adManager.setTargetActivity(SettingActivity.class);
                       AdManager.fbInterstitialAd.show();
                   }else{
                       startActivity(new Intent(MainActivity.this,SettingActivity.class));
                   }
               }else if(AdManager.admobAdLoaded){
                   if(AdManager.admobInterstitialAd.isLoaded()){
                       adManager.setTargetActivity(SettingActivity.class);
                       AdManager.admobInterstitialAd.show();
                   }else{
                       startActivity(new Intent(MainActivity.this,SettingActivity.class));
                   }
               }else if(AdManager.startAppAd != null){
                   if(AdManager.startAppAd.isReady()){
                       adManager.setTargetActivity(SettingActivity.class);
                       adManager.showStartAppAd();
                   }else{
                       startActivity(new Intent(MainActivity.this,SettingActivity.class));
                   }
               }else{
                     startActivity(new Intent(MainActivity.this,SettingActivity.class));
               }

           }else{
               startActivity(new Intent(MainActivity.this,SettingActivity.class));
           }
        }
    });

    serviceButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Dexter.withActivity(MainActivity.this)
                    .withPermissions(
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.DISABLE_KEYGUARD,
                            Manifest.permission.MODIFY_PHONE_STATE,
                            Manifest.permission.PROCESS_OUTGOING_CALLS,
                            Manifest.permission.ANSWER_PHONE_CALLS,
                            Manifest.permission.MODIFY_AUDIO_SETTINGS,
                            Manifest.permission.SYSTEM_ALERT_WINDOW,
                            Manifest.permission.RECEIVE_BOOT_COMPLETED,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Runs for any outcome, granted or denied, because the report is not
                    // inspected.
                    syncServiceState();

                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Continuing without a rationale asks the system for the permissions again.
                    token.continuePermissionRequest();
                }
            }).check();

        }
    });

        adContainer = findViewById(R.id.nativeAdContainer);
        // Called on every create without consulting adChecker here.
        LargeNativeAdLoader.loadLargeNativeAd(this,adContainer);

    }

    private void syncServiceState() {
        // Below API 22 the service button does nothing after the permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
            // The secure setting lists enabled notification listener components; a substring match
            // on the package name counts as access granted.
            String notificationStatus = Settings.Secure.getString(getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);

            if (notificationStatus != null && notificationStatus.contains(getApplicationContext().getPackageName())) {
                serviceOn = PrefsHelper.loadBooleanOrDefault("ON", this);
                // Toggles the stored state: ON true turns the button Off and saves false, and the
                // reverse, so the button always shows the new state.
                if (serviceOn) {

                    serviceButton.setText("Off");
                    serviceButton.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.offservice_btn));
                    serviceButton.setTextColor(getResources().getColor(R.color.colorAccent));
                    PrefsHelper.saveBoolean("ON", false, this);
                }else{

                    serviceButton.setText("On");
                    serviceButton.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.onservice_btn));
                    serviceButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    PrefsHelper.saveBoolean("ON", true, this);
                }



            } else {
                // Without listener access, the user is routed to NotificationAccessActivity
                // through the same ad order as the settings button, and the ON flag is left
                // unchanged.
                if(adManager != null){
                    if(AdManager.fbAdLoaded){
                        if(AdManager.fbInterstitialAd.isAdLoaded()){
                            adManager.setTargetActivity(NotificationAccessActivity.class);
                            AdManager.fbInterstitialAd.show();
                        }else{
                            startActivity(new Intent(this, NotificationAccessActivity.class));
                        }
                    }else if(AdManager.admobAdLoaded){
                        if(AdManager.admobInterstitialAd.isLoaded()){
                            adManager.setTargetActivity(NotificationAccessActivity.class);
                            AdManager.admobInterstitialAd.show();
                        }else{
                            startActivity(new Intent(this, NotificationAccessActivity.class));
                        }
                    }else if(AdManager.startAppAd != null){
                        if(AdManager.startAppAd.isReady()){
                            adManager.setTargetActivity(NotificationAccessActivity.class);
                            adManager.showStartAppAd();
                        }else{
                            startActivity(new Intent(this, NotificationAccessActivity.class));
                        }
                    }else{
                        startActivity(new Intent(this, NotificationAccessActivity.class));
                    }

                }else{
                    startActivity(new Intent(this, NotificationAccessActivity.class));
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are loaded only when AdConsentChecker allows. Otherwise adManager keeps its previous value,
        // which is null before the first load, and clicks navigate directly.
        if(adChecker.canShowAds()){
            // Each resume builds a fresh AdManager and starts a new Facebook interstitial load,
            // replacing the previous instance.
            adManager = new AdManager(this);
            adManager.loadFbInterstitial();
        }
    }
}
