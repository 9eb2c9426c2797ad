/*
 * Start screen of the app. On creation it initializes the Facebook SDK, wires up three image
 * buttons and fills a native ad container and a banner container. On each resume it builds a new
 * interstitial manager, but only when the consent checker allows ads. The start button tries the
 * Facebook, AdMob and StartApp interstitials in that fixed order, using the static ready flags on
 * AdManager, and otherwise opens the main screen directly. Back goes to the thank-you screen and
 * closes this one.
 */
package com.synorio.autoearpickupcallerid;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.synorio.autoearpickupcallerid.ads.AdConsentChecker;
import com.synorio.autoearpickupcallerid.ads.AdIds;
import com.synorio.autoearpickupcallerid.ads.AdManager;
import com.synorio.autoearpickupcallerid.ads.FacebookAdLoader;
import com.synorio.autoearpickupcallerid.ads.LargeNativeAdLoader;

public class StartActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView startButton;
    ImageView rateButton, moreButton;
    FrameLayout nativeAdContainer;
    RelativeLayout bannerAdContainer;
    AdConsentChecker adGate;
    /**
     * Null until onResume runs with ads allowed, so every path in onClick checks it before
     * touching any ad object.
     */
    AdManager interstitialManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Initialize Ad SDKs
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(this);
        com.facebook.ads.AdSettings.addTestDevice(AdIds.secondaryAppId);

        // Created here so it is always set before onResume reads it, because onCreate runs before
        // the first onResume.
        adGate = new AdConsentChecker(this);

        findViews();
        setClickListeners();

        // Both loaders take the containers, so findViews must run before these calls or they would
        // receive null views.
        LargeNativeAdLoader.loadLargeNativeAd(this, nativeAdContainer);
        FacebookAdLoader.loadBannerAd(this, bannerAdContainer);
    }

    private void setClickListeners() {
        startButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    protected void onResume(){
        super.onResume();
        // A new manager and a new Facebook load request are made on every resume, not only the
        // first, so coming back to this screen starts a fresh load.
        if (adGate.canShowAds())
        {
            interstitialManager = new AdManager(this);
            interstitialManager.loadFbInterstitial();
        }
    }

    private void findViews() {
        startButton = findViewById(R.id.imgStart);
        rateButton = findViewById(R.id.imgRate);
        moreButton = findViewById(R.id.imgMore);
        nativeAdContainer = findViewById(R.id.nativeAdContainer);
        bannerAdContainer = findViewById(R.id.bannerAdContainer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgStart:
                // Show the first ready interstitial, otherwise open the main screen directly
                if (interstitialManager != null){
                    // Only the first provider whose loaded flag is true is tried. If the Facebook
                    // flag is set but its ad reports not loaded, the main screen opens directly
                    // and AdMob is never checked. Example: fbAdLoaded is false, admobAdLoaded is
                    // true and the AdMob ad is loaded, so MainActivity is set as the target and
                    // the AdMob ad is shown.
                    if (AdManager.fbAdLoaded)
                        if (AdManager.fbInterstitialAd.isAdLoaded())
                        {
                            // On this path the target is set on the manager just before show(),
                            // and this method does not start MainActivity itself.
                            interstitialManager.setTargetActivity(MainActivity.class);
                            AdManager.fbInterstitialAd.show();
                        }
                        else {
                            startActivity(new Intent(this, MainActivity.class));
                        }
                    else
                    if (AdManager.admobAdLoaded)
                        if (AdManager.admobInterstitialAd.isLoaded())
                        {
                            interstitialManager.setTargetActivity(MainActivity.class);
                            AdManager.admobInterstitialAd.show();
                        }
                        else {
                            startActivity(new Intent(this, MainActivity.class));
                        }
                    else
                    if (AdManager.startAppAd != null)
                        if (AdManager.startAppAd.isReady()){
                            interstitialManager.setTargetActivity(MainActivity.class);
                            interstitialManager.showStartAppAd();
                        }
                        else {
                            startActivity(new Intent(this, MainActivity.class));
                        }
                    else {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                break;

            case R.id.imgMore:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
                break;

            case R.id.imgRate:
                // Only an app that handles the market scheme can open this intent. If none is
                // installed, this screen stays as it is.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Back never returns to a previous screen. This one finishes and the thank-you screen replaces
     * it, so that screen's No button has to start a new start screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StartActivity.this, ThankyouActivity.class);
        startActivity(intent);
        finish();
    }
}
