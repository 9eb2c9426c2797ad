/*
 * Intermediate screen that lists 26 app entries in two views and, when the skip button is pressed,
 * moves on to StartActivity, showing an interstitial ad first when one is ready. onCreate
 * initialises the Facebook SDK, binds the views, fills appList, attaches one adapter to both
 * lists, wires the skip button and loads a small native ad. onResume creates an AdManager and
 * begins an interstitial load when consent allows. The skip handler then uses a ready ad from that
 * manager, or starts StartActivity directly.
 */
package com.synorio.autoearpickupcallerid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.synorio.autoearpickupcallerid.ads.AdConsentChecker;
import com.synorio.autoearpickupcallerid.ads.AdIds;
import com.synorio.autoearpickupcallerid.ads.AdManager;
import com.synorio.autoearpickupcallerid.ads.SmallNativeAdLoader;

import java.util.ArrayList;

public class SkipActivity extends AppCompatActivity {
    Button  skipButton;
    RecyclerView horizontalList , verticalList ;
    /**
     * Filled once in onCreate by populateApps. Each entry holds a title string, an application id
     * string and a drawable resource.
     */
    ArrayList<AppEntry> appList = new ArrayList<>();
    FrameLayout nativeAdContainer;
    /**
     * Null until a resume with consent. While it is null, the skip handler starts StartActivity
     * directly.
     */
    AdManager adManager;
    AdConsentChecker adConsentChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip);
        adConsentChecker = new AdConsentChecker(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        com.facebook.ads.AdSettings.addTestDevice(AdIds.appId);
        // Order matters here. Views must be bound before the adapter and the click listener are
        // attached, and appList must be filled before setupRecyclerViews hands it to the adapter.
        // nativeAdContainer must also be bound before the ad loader uses it.
        bindViews();
        populateApps();
        setupRecyclerViews();
        setupSkipClick();
        SmallNativeAdLoader.loadSmallNativeAd(this, nativeAdContainer);
    }


    /**
     * The direct paths call finish right after startActivity, so back from StartActivity does not
     * return here. The ad paths instead pass the destination and setFinishOnLaunch(true) to the
     * manager and do not finish this activity themselves.
     */
    private void setupSkipClick(){
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adManager != null) {
                    // The order of preference is Facebook, then AdMob, then StartApp. For example,
                    // with fbAdLoaded true but isAdLoaded false, the handler goes straight to
                    // StartActivity without trying AdMob.
                    if (adManager.fbAdLoaded) {
                        if (adManager.fbInterstitialAd.isAdLoaded()) {
                            adManager.setTargetActivity(StartActivity.class);
                            adManager.setFinishOnLaunch(true);
                            adManager.fbInterstitialAd.show();
                        } else {
                            startActivity(new Intent(SkipActivity.this, StartActivity.class));
                            finish();
                        }
                    } else if (adManager.admobAdLoaded) {
                        if (adManager.admobInterstitialAd.isLoaded()) {
                            adManager.setTargetActivity (StartActivity.class);
                            adManager.setFinishOnLaunch (true);
                            adManager.admobInterstitialAd.show();
                        } else {
                            startActivity(new Intent(SkipActivity.this, StartActivity.class));
                            finish();
                        }
                    } else if (adManager.startAppAd != null && adManager.startAppAd.isReady()) {
                        adManager.setTargetActivity (StartActivity.class);
                        adManager.setFinishOnLaunch(true);
                        adManager.showStartAppAd();
                    } else {
                        startActivity(new Intent(SkipActivity.this, StartActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(SkipActivity.this, StartActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager is created and starts loading on every resume. Without consent, any
        // earlier manager stays in place.
        if (adConsentChecker.canShowAds()) {
            adManager = new AdManager(this);
            adManager.loadFbInterstitial();
        }
    }

    private void setupRecyclerViews(){
        // One adapter instance serves both lists, so both show the same entries in the same order.
        MoreAppsAdapter adapter = new MoreAppsAdapter(appList, this);
        // With three columns, the 26 entries fill 9 rows, and the last row holds two.
        GridLayoutManager layoutManagerVertical = new GridLayoutManager(this, 3);
        verticalList.setLayoutManager(layoutManagerVertical);
        verticalList.setAdapter(adapter);

        // false means the layout is not reversed: items run from the start edge in list order.
        LinearLayoutManager layoutManagerHorizontal = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalList.setLayoutManager(layoutManagerHorizontal);
        horizontalList.setAdapter(adapter);
    }

    /**
     * Adds 26 entries in display order, each with a drawable numbered from add1 to add26.
     */
    private void populateApps(){
        appList.add(new AppEntry("Caller Name , Location Tracker & True caller ID", "com.synorio.callernamelocationtracker", R.drawable.add1));
        appList.add(new AppEntry("Find Lost Phone - Track Lost Phone", "com.synorio.findmylostphone", R.drawable.add2));
        appList.add(new AppEntry("Voter ID Online Service and Edit", "com.synorio.voteridonlineservice", R.drawable.add3));
        appList.add(new AppEntry("All Village Map - Locate Your Village ", "com.synorio.allvillagemap", R.drawable.add4));
        appList.add(new AppEntry("Document Scanner - High Quality Scanner", "com.synorio.documentscanner", R.drawable.add5));
        appList.add(new AppEntry("Area Calculator : Measure Your Land", "com.synorio.areacalculator", R.drawable.add6));
        appList.add(new AppEntry("Background Changer Of Photo", "com.synorio.backgroundchangerofphotos", R.drawable.add7));
        appList.add(new AppEntry("All Bank IFSC Code", "com.synorio.allbankifsccodes", R.drawable.add8));
        appList.add(new AppEntry("KYC Mobile", "com.synorio.kycmobile", R.drawable.add9));
        appList.add(new AppEntry("Auto Ear Pickup Caller ID", "com.synorio.autoearpickupcallerid", R.drawable.add10));
        appList.add(new AppEntry("Universal TV Remote - With Remote Finder Guide", "com.synorio.universaltvremotefind", R.drawable.add11));
        appList.add(new AppEntry("True Mobile Number Finder - Track Caller Name", "com.synorio.truemobilenumberfinder", R.drawable.add12));
        appList.add(new AppEntry("My Photo Phone Dialer", "com.synorio.myphotophonedialer", R.drawable.add13));
        appList.add(new AppEntry("All Radio Station - International Radio", "com.synorio.allradiostation", R.drawable.add14));
        appList.add(new AppEntry("Touch Retouch - Reover Object With Guide", "com.synorio.touchretouchwithguide", R.drawable.add15));
        appList.add(new AppEntry(" Get Call History & All Call Detail", "com.synorio.getcallhistory", R.drawable.add16));
        appList.add(new AppEntry("My Photo Keyboard", "com.synorio.myphotokeyboard", R.drawable.add17));
        appList.add(new AppEntry("Men Moto Photo Suit", "com.synorio.menmotophotosuit", R.drawable.add18));
        appList.add(new AppEntry("Lock Screen With Fingur Print Support Guide", "com.synorio.lockscreenwithfingurprint", R.drawable.add19));
        appList.add(new AppEntry("Wifi Walkie Talkie - Android Caller Walkie Talkie", "com.synorio.wifiwalkietalkiecaller", R.drawable.add20));
        appList.add(new AppEntry("Currency Note Convertor and Photo Frame", "com.synorio.currencynotephotoframeandconvertor", R.drawable.add21));
        appList.add(new AppEntry("Driving Lisence Online Apply and Editing", "com.synorio.drivingliesenceonlineapply", R.drawable.add22));
        appList.add(new AppEntry("Who Visited My FB Profile ?", "com.synorio.whovisitedmyfbprofile", R.drawable.add23));
        appList.add(new AppEntry("Girls Mobile Number : Girl Friend Search", "com.synorio.girlsmobilenumber", R.drawable.add24));
        appList.add(new AppEntry("Paheli In Hindi : Paheliyan", "com.synorio.hindipaheliyan", R.drawable.add25));
        appList.add(new AppEntry("Video Movie Downloader - Torrent Search Engine", "com.synorio.torrentmoviedownloader", R.drawable.add26));
    }


    /**
     * Must run before setupRecyclerViews, setupSkipClick and the native ad load, all of which read
     * these fields.
     */
    private void bindViews(){
        horizontalList = findViewById(R.id.horizontal);
        verticalList = findViewById(R.id.vertical);
        skipButton = findViewById(R.id.btnSkip);
        nativeAdContainer = findViewById(R.id.nativeAdContainer);
    }
}
