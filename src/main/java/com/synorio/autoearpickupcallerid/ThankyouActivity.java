/*
 * Thank-you screen that lists the publisher's other apps in a grid and a horizontal row and loads
 * a small native ad. Back does not leave the screen; it opens a custom exit dialog. The dialog's
 * Yes and No buttons run the same interstitial fallback chain as the start screen (Facebook, then
 * AdMob, then StartApp), heading for the exit screen or a new start screen. The interstitial
 * manager is rebuilt on each resume when the consent checker allows ads, so it stays null until
 * then and each chain checks for that first.
 */
package com.synorio.autoearpickupcallerid;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.FacebookSdk;
import com.synorio.autoearpickupcallerid.ads.AdConsentChecker;
import com.synorio.autoearpickupcallerid.ads.AdIds;
import com.synorio.autoearpickupcallerid.ads.AdManager;
import com.synorio.autoearpickupcallerid.ads.SmallNativeAdLoader;

import java.util.ArrayList;

public class ThankyouActivity extends AppCompatActivity {

    RecyclerView horizontalList, verticalList;
    /**
     * Filled once in onCreate by populateApps. Both lists read this same list, so adding or
     * removing an entry changes both.
     */
    ArrayList<AppEntry> appItems = new ArrayList<>();
    FrameLayout nativeAdContainer;
    AdConsentChecker adGate;
    /**
     * Stays null if ads are not allowed. Both dialog chains then skip every ad and navigate
     * directly.
     */
    AdManager interstitialManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        FacebookSdk.sdkInitialize(this.getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(this);
        com.facebook.ads.AdSettings.addTestDevice(AdIds.secondaryAppId);

        // Set in onCreate so it exists before onResume calls canShowAds.
        adGate = new AdConsentChecker(this);

        findViews();
        // Must run before setupRecyclers so the shared adapter is built over a list that is
        // already filled.
        populateApps();
        setupRecyclers();

        // Needs nativeAdContainer, so it runs only after findViews has looked the views up.
        SmallNativeAdLoader.loadSmallNativeAd(this, nativeAdContainer);
    }

    protected void onResume(){
        super.onResume();

        if (adGate.canShowAds())
        {
            // A new manager and a new Facebook load request are made on every resume, including
            // the return after the exit dialog is dismissed without navigating.
            interstitialManager = new AdManager(this);
            interstitialManager.loadFbInterstitial();
        }
    }

    private void setupRecyclers() {
        // Both lists share one adapter
        MoreAppsAdapter appsAdapter = new MoreAppsAdapter(appItems, this);
        // Three columns: the 26 entries fill 8 full rows of 3 (24 items) plus a last row of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        verticalList.setLayoutManager(gridLayoutManager);
        verticalList.setAdapter(appsAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        horizontalList.setLayoutManager(linearLayoutManager);
        horizontalList.setAdapter(appsAdapter);
    }

    private void populateApps() {
        // Each entry takes a display title, a package name and a drawable. Titles are kept exactly
        // as written, including any leading or trailing spaces.
        appItems.add(new AppEntry("Caller Name , Location Tracker & True caller ID", "com.synorio.callernamelocationtracker", R.drawable.add1));
        appItems.add(new AppEntry("Find Lost Phone - Track Lost Phone", "com.synorio.findmylostphone", R.drawable.add2));
        appItems.add(new AppEntry("Voter ID Online Service and Edit", "com.synorio.voteridonlineservice", R.drawable.add3));
        appItems.add(new AppEntry("All Village Map - Locate Your Village ", "com.synorio.allvillagemap", R.drawable.add4));
        appItems.add(new AppEntry("Document Scanner - High Quality Scanner", "com.synorio.documentscanner", R.drawable.add5));
        appItems.add(new AppEntry("Area Calculator : Measure Your Land", "com.synorio.areacalculator", R.drawable.add6));
        appItems.add(new AppEntry("Background Changer Of Photo", "com.synorio.backgroundchangerofphotos", R.drawable.add7));
        appItems.add(new AppEntry("All Bank IFSC Code", "com.synorio.allbankifsccodes", R.drawable.add8));
        appItems.add(new AppEntry("KYC Mobile", "com.synorio.kycmobile", R.drawable.add9));
        appItems.add(new AppEntry("Auto Ear Pickup Caller ID", "com.synorio.autoearpickupcallerid", R.drawable.add10));
        appItems.add(new AppEntry("Universal TV Remote - With Remote Finder Guide", "com.synorio.universaltvremotefind", R.drawable.add11));
        appItems.add(new AppEntry("True Mobile Number Finder - Track Caller Name", "com.synorio.truemobilenumberfinder", R.drawable.add12));
        appItems.add(new AppEntry("My Photo Phone Dialer", "com.synorio.myphotophonedialer", R.drawable.add13));
        appItems.add(new AppEntry("All Radio Station - International Radio", "com.synorio.allradiostation", R.drawable.add14));
        appItems.add(new AppEntry("Touch Retouch - Reover Object With Guide", "com.synorio.touchretouchwithguide", R.drawable.add15));
        appItems.add(new AppEntry(" Get Call History & All Call Detail", "com.synorio.getcallhistory", R.drawable.add16));
        appItems.add(new AppEntry("My Photo Keyboard", "com.synorio.myphotokeyboard", R.drawable.add17));
        appItems.add(new AppEntry("Men Moto Photo Suit", "com.synorio.menmotophotosuit", R.drawable.add18));
        appItems.add(new AppEntry("Lock Screen With Fingur Print Support Guide", "com.synorio.lockscreenwithfingurprint", R.drawable.add19));
        appItems.add(new AppEntry("Wifi Walkie Talkie - Android Caller Walkie Talkie", "com.synorio.wifiwalkietalkiecaller", R.drawable.add20));
        appItems.add(new AppEntry("Currency Note Convertor and Photo Frame", "com.synorio.currencynotephotoframeandconvertor", R.drawable.add21));
        appItems.add(new AppEntry("Driving Lisence Online Apply and Editing", "com.synorio.drivingliesenceonlineapply", R.drawable.add22));
        appItems.add(new AppEntry("Who Visited My FB Profile ?", "com.synorio.whovisitedmyfbprofile", R.drawable.add23));
        appItems.add(new AppEntry("Girls Mobile Number : Girl Friend Search", "com.synorio.girlsmobilenumber", R.drawable.add24));
        appItems.add(new AppEntry("Paheli In Hindi : Paheliyan", "com.synorio.hindipaheliyan", R.drawable.add25));
        appItems.add(new AppEntry("Video Movie Downloader - Torrent Search Engine", "com.synorio.torrentmoviedownloader", R.drawable.add26));
    }

    private void findViews() {
        horizontalList = findViewById(R.id.horizontal);
        verticalList = findViewById(R.id.vertical);
        nativeAdContainer = findViewById(R.id.nativeAdContainer);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes this screen by itself. Only the
        // dialog buttons decide where the user goes.
        showExitDialog();
    }

    private void showExitDialog() {

        // Inflated with no parent because the dialog receives the view through setView below, not
        // through a parent layout.
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.custom_exit_dialog, null);
        Button yes = dialogView.findViewById(R.id.btnYes);
        Button no = dialogView.findViewById(R.id.btnNo);
        Button rate = dialogView.findViewById(R.id.btnRate);
        RecyclerView dialogRecycler = dialogView.findViewById(R.id.addRecycle);

        // A fresh four-item list and adapter are built each time the dialog opens, separate from
        // appItems. Repeated back presses do not grow either list.
        ArrayList<AppEntry> dialogAppItems = new ArrayList<>();
        addRecommendedApps(dialogAppItems);
        MoreAppsAdapter dialogAdapter = new MoreAppsAdapter(dialogAppItems, this);
        LinearLayoutManager dialogLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        dialogRecycler.setLayoutManager(dialogLayoutManager);
        dialogRecycler.setAdapter(dialogAdapter);

        // Built with no title or built-in buttons. All actions come from the three buttons in the
        // inflated layout, whose listeners capture this final reference to dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        dialog.setView(dialogView);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before any navigation on every branch, so the dialog is closed whether
                // an ad shows or the exit screen opens directly.
                dialog.dismiss();
                // Same provider order as the start screen, but aimed at ExitActivity. Example: the
                // manager exists, fbAdLoaded and admobAdLoaded are false and startAppAd is null,
                // so the final else starts ExitActivity and finishes this screen at once.
                if (interstitialManager != null){
                    if (AdManager.fbAdLoaded)
                        if (AdManager.fbInterstitialAd.isAdLoaded())
                        {
                            interstitialManager.setTargetActivity(ExitActivity.class);
                            // Set together with the target before show(). On ad paths this method
                            // does not call finish itself.
                            interstitialManager.setFinishOnLaunch(true);
                            AdManager.fbInterstitialAd.show();
                        }
                        else {
                            startActivity(new Intent(ThankyouActivity.this, ExitActivity.class));
                            // On every direct path, finish follows startActivity, so this screen
                            // does not stay under the exit screen.
                            ThankyouActivity.this.finish();
                        }
                    else
                    if (AdManager.admobAdLoaded)
                        if (AdManager.admobInterstitialAd.isLoaded())
                        {
                            interstitialManager.setTargetActivity(ExitActivity.class);
                            interstitialManager.setFinishOnLaunch(true);
                            AdManager.admobInterstitialAd.show();
                        }
                        else {
                            startActivity(new Intent(ThankyouActivity.this, ExitActivity.class));
                            ThankyouActivity.this.finish();
                        }
                    else
                    if (AdManager.startAppAd != null)
                        if (AdManager.startAppAd.isReady()){
                            interstitialManager.setTargetActivity(ExitActivity.class);
                            interstitialManager.setFinishOnLaunch(true);
                            interstitialManager.showStartAppAd();
                        }
                        else {
                            startActivity(new Intent(ThankyouActivity.this, ExitActivity.class));
                            ThankyouActivity.this.finish();
                        }
                    else {
                        startActivity(new Intent(ThankyouActivity.this, ExitActivity.class));
                        ThankyouActivity.this.finish();
                    }
                } else {
                    startActivity(new Intent(ThankyouActivity.this, ExitActivity.class));
                    ThankyouActivity.this.finish();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Mirrors Yes step for step but aims at StartActivity. The start screen finished
                // itself when back opened this screen, so this starts a new instance of it.
                if (interstitialManager != null){
                    if (AdManager.fbAdLoaded)
                        if (AdManager.fbInterstitialAd.isAdLoaded())
                        {
                            interstitialManager.setTargetActivity(StartActivity.class);
                            // Same rule as for Yes: the flag is set before the ad is shown, and
                            // this method does not finish the screen on this path.
                            interstitialManager.setFinishOnLaunch(true);
                            AdManager.fbInterstitialAd.show();
                        }
                        else {
                            startActivity(new Intent(ThankyouActivity.this, StartActivity.class));
                            ThankyouActivity.this.finish();
                        }
                    else
                    if (AdManager.admobAdLoaded)
                        if (AdManager.admobInterstitialAd.isLoaded())
                        {
                            interstitialManager.setTargetActivity(StartActivity.class);
                            interstitialManager.setFinishOnLaunch(true);
                            AdManager.admobInterstitialAd.show();
                        }
                        else {
                            startActivity(new Intent(ThankyouActivity.this, StartActivity.class));
                            ThankyouActivity.this.finish();
                        }
                    else
                    if (AdManager.startAppAd != null)
                        if (AdManager.startAppAd.isReady()){
                            interstitialManager.setTargetActivity(StartActivity.class);
                            interstitialManager.setFinishOnLaunch(true);
                            interstitialManager.showStartAppAd();
                        }
                        else {
                            startActivity(new Intent(ThankyouActivity.this, StartActivity.class));
                            ThankyouActivity.this.finish();
                        }
                    else {
                        startActivity(new Intent(ThankyouActivity.this, StartActivity.class));
                        ThankyouActivity.this.finish();
                    }
                } else {
                    startActivity(new Intent(ThankyouActivity.this, StartActivity.class));
                    ThankyouActivity.this.finish();
                }
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Built from this app's own package name, so the market link always points at the
                // running app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                try {
                    // Only an app that handles the market scheme can open this. When none is
                    // installed, the exception is caught and printed instead of crashing.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Runs whether or not the market intent opened, so Rate always closes this screen
                // after dismissing the dialog.
                ThankyouActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Public helper that appends four fixed entries to the list it is given, after whatever the
     * list already holds. Calling it twice on the same list adds each entry twice.
     */
    public void addRecommendedApps(ArrayList<AppEntry> list){
        list.add(new AppEntry("Find Lost Phone - Track Lost Phone", "com.synorio.findmylostphone", R.drawable.add2));
        list.add(new AppEntry("All Village Map - Locate Your Village ", "com.synorio.allvillagemap", R.drawable.add4));
        list.add(new AppEntry("Video Movie Downloader - Torrent Search Engine", "com.synorio.torrentmoviedownloader", R.drawable.add26));
        list.add(new AppEntry("All Radio Station - International Radio", "com.synorio.allradiostation", R.drawable.add14));
    }
}
