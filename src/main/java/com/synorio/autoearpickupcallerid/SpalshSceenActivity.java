/*
 * Launch screen that shows a progress bar for 3000 ms and then moves to SkipActivity, showing an
 * interstitial first when one is ready. onResume runs after onCreate and creates the AdManager and
 * starts its load, so the delayed task sees the manager created at the latest resume, or null
 * without consent. onDestroy removes the pending task.
 */
package com.synorio.autoearpickupcallerid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.synorio.autoearpickupcallerid.ads.AdConsentChecker;
import com.synorio.autoearpickupcallerid.ads.AdIds;
import com.synorio.autoearpickupcallerid.ads.AdManager;

public class SpalshSceenActivity extends AppCompatActivity {
    ProgressBar progressBar;
    AdManager adManager;
    AdConsentChecker adConsentChecker;
    /**
     * Created along with the activity on the main thread, so the posts it runs there can change
     * views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        com.facebook.ads.AdSettings.addTestDevice(AdIds.appId);
        adConsentChecker = new AdConsentChecker(this);

        progressBar = findViewById(R.id.progressBar);
        // The delay is the only window for the load started in onResume. If no ad has loaded
        // within 3000 ms, the ad paths are skipped and SkipActivity starts directly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                // Same Facebook, AdMob, StartApp order as the other screens. The ad paths set
                // setFinishOnLaunch(true) instead of calling finish here.
                if(adManager != null) {
                    if (adManager.fbAdLoaded) {
                        if (adManager.fbInterstitialAd.isAdLoaded()) {
                            adManager.setTargetActivity(SkipActivity.class);
                            adManager.setFinishOnLaunch(true);
                            adManager.fbInterstitialAd.show();
                        } else {
                            startActivity(new Intent(SpalshSceenActivity.this, SkipActivity.class));
                            finish();
                        }
                    } else if (adManager.admobAdLoaded) {
                        if (adManager.admobInterstitialAd.isLoaded()) {
                            adManager.setTargetActivity (SkipActivity.class);
                            adManager.setFinishOnLaunch (true);
                            adManager.admobInterstitialAd.show();
                        } else {
                            startActivity(new Intent(SpalshSceenActivity.this, SkipActivity.class));
                            finish();
                        }
                    } else if (adManager.startAppAd != null && adManager.startAppAd.isReady()) {
                        adManager.setTargetActivity (SkipActivity.class);
                        adManager.setFinishOnLaunch(true);
                        adManager.showStartAppAd();
                    } else {
                        startActivity(new Intent(SpalshSceenActivity.this, SkipActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(SpalshSceenActivity.this, SkipActivity.class));
                    finish();
                }
            }
        },3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adConsentChecker.canShowAds()) {
            adManager = new AdManager(this);
            adManager.loadFbInterstitial();
        }
    }

    /** Closing this screen before the 3 s are up cancels the move to SkipActivity. */
    @Override
    protected void onDestroy() {
        // A null token matches every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
