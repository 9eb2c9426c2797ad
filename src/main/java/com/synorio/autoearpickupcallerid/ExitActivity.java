/*
 * Runs a closing screen that lists 26 promoted apps and shows ads, then asks for confirmation
 * before leaving. onCreate starts a Facebook native ad request, binds the views and fills the app
 * list. It then attaches one shared adapter to a three-column grid and to a horizontal strip, and
 * loads a small native ad. Static flags and a static AdMob banner record which ad has loaded, and
 * the banner is requested only when the Facebook ad fails. On back press, a dialog shows the best
 * loaded ad over a custom placeholder and offers to quit, or to open this app's store page and
 * then quit.
 */
package com.synorio.autoearpickupcallerid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.synorio.autoearpickupcallerid.ads.AdIds;
import com.synorio.autoearpickupcallerid.ads.SmallNativeAdLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ExitActivity extends AppCompatActivity {

    /**
     * These are static, so they outlive this activity instance and carry over to later ones. Only
     * the ad callbacks below set them; each new native ad request clears nativeAdLoaded first.
     */
    public static boolean nativeAdLoaded, adViewLoaded;
    /**
     * Set only when the fallback banner loads, and shared by every instance, so it may already be
     * attached to a view from an earlier dialog.
     */
    public static AdView adView;
    /**
     * Created empty in the constructor and filled once in onCreate.
     */
    ArrayList<AppEntry> appList;
    RecyclerView horizontalRecycler, verticalRecycler;
    FrameLayout adContainer;
    public NativeAd nativeAd;

    public ExitActivity() {
        appList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        loadNativeAd();
        // Must run before setupRecyclerViews and the small ad load, because both use the views it
        // assigns.
        findViews();
        // The list is filled before the adapter is built, so both recyclers show all 26 entries on
        // their first layout without a change notification.
        populateAppList();
        setupRecyclerViews();


        SmallNativeAdLoader.loadSmallNativeAd(ExitActivity.this, adContainer);
    }

    private void setupRecyclerViews() {
        // One adapter instance backs both recyclers, so the grid and the strip always show the
        // same list.
        MoreAppsAdapter adapter = new MoreAppsAdapter(appList, this);

        // With 3 columns, 26 entries lay out as 9 rows, the last holding 2 entries.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ExitActivity.this, 3);
        verticalRecycler.setLayoutManager(gridLayoutManager);
        verticalRecycler.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ExitActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontalRecycler.setLayoutManager(linearLayoutManager);
        horizontalRecycler.setAdapter(adapter);
    }

    private void populateAppList() {
        appList.add(new AppEntry("Caller Name , Location Tracker & True caller ID", "com.example.callernamelocationtracker", R.drawable.add1));
        appList.add(new AppEntry("Find Lost Phone - Track Lost Phone", "com.example.findmylostphone", R.drawable.add2));
        appList.add(new AppEntry("Voter ID Online Service and Edit", "com.example.voteridonlineservice", R.drawable.add3));
        appList.add(new AppEntry("All Village Map - Locate Your Village ", "com.example.allvillagemap", R.drawable.add4));
        appList.add(new AppEntry("Document Scanner - High Quality Scanner", "com.example.documentscanner", R.drawable.add5));
        appList.add(new AppEntry("Area Calculator : Measure Your Land", "com.example.areacalculator", R.drawable.add6));
        appList.add(new AppEntry("Background Changer Of Photo", "com.example.backgroundchangerofphotos", R.drawable.add7));
        appList.add(new AppEntry("All Bank IFSC Code", "com.example.allbankifsccodes", R.drawable.add8));
        appList.add(new AppEntry("KYC Mobile", "com.example.kycmobile", R.drawable.add9));
        appList.add(new AppEntry("Auto Ear Pickup Caller ID", "com.example.autoearpickupcallerid", R.drawable.add10));
        appList.add(new AppEntry("Universal TV Remote - With Remote Finder Guide", "com.example.universaltvremotefind", R.drawable.add11));
        appList.add(new AppEntry("True Mobile Number Finder - Track Caller Name", "com.example.truemobilenumberfinder", R.drawable.add12));
        appList.add(new AppEntry("My Photo Phone Dialer", "com.example.myphotophonedialer", R.drawable.add13));
        appList.add(new AppEntry("All Radio Station - International Radio", "com.example.allradiostation", R.drawable.add14));
        appList.add(new AppEntry("Touch Retouch - Reover Object With Guide", "com.example.touchretouchwithguide", R.drawable.add15));
        appList.add(new AppEntry(" Get Call History & All Call Detail", "com.example.getcallhistory", R.drawable.add16));
        appList.add(new AppEntry("My Photo Keyboard", "com.example.myphotokeyboard", R.drawable.add17));
        appList.add(new AppEntry("Men Moto Photo Suit", "com.example.menmotophotosuit", R.drawable.add18));
        appList.add(new AppEntry("Lock Screen With Fingur Print Support Guide", "com.example.lockscreenwithfingurprint", R.drawable.add19));
        appList.add(new AppEntry("Wifi Walkie Talkie - Android Caller Walkie Talkie", "com.example.wifiwalkietalkiecaller", R.drawable.add20));
        appList.add(new AppEntry("Currency Note Convertor and Photo Frame", "com.example.currencynotephotoframeandconvertor", R.drawable.add21));
        appList.add(new AppEntry("Driving Lisence Online Apply and Editing", "com.example.drivingliesenceonlineapply", R.drawable.add22));
        appList.add(new AppEntry("Who Visited My FB Profile ?", "com.example.whovisitedmyfbprofile", R.drawable.add23));
        appList.add(new AppEntry("Girls Mobile Number : Girl Friend Search", "com.example.girlsmobilenumber", R.drawable.add24));
        appList.add(new AppEntry("Paheli In Hindi : Paheliyan", "com.example.hindipaheliyan", R.drawable.add25));
        appList.add(new AppEntry("Video Movie Downloader - Torrent Search Engine", "com.example.torrentmoviedownloader", R.drawable.add26));
    }

    private void findViews() {
        horizontalRecycler = findViewById(R.id.horizontal);
        verticalRecycler = findViewById(R.id.vertical);
        adContainer = findViewById(R.id.nativeAdContainer);
    }

    private void loadNativeAd() {

        try {
            // The flag is static while nativeAd belongs to this instance. Clearing it first stops
            // a true value left by an earlier instance from making the dialog render an ad that
            // has not loaded yet.
            nativeAdLoaded = false;
            nativeAd = new NativeAd(this, AdIds.fbLargeNativeId);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    Log.e("FbError", adError.getErrorMessage());
                    // Fall back to an AdMob banner when the Facebook native ad fails
                    loadAdView(ExitActivity.this);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    NativeAdView.render(ExitActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                    Log.e("Native Ad", "Loaded");
                    // Read by showExitDialog. If back is pressed before this runs, the dialog
                    // falls back to the banner or to the custom placeholder.
                    nativeAdLoaded = true;
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * Static, so it touches only the static flag and field. If the request fails, neither is set,
     * and the dialog keeps the custom placeholder.
     */
    private static void loadAdView(final Activity activity) {
        try {
            final AdView banner = new AdView(activity);
            banner.setAdSize(AdSize.e);
            banner.setAdUnitId(AdIds.admobBannerId);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdIds.admobTestDeviceId).build();
            banner.loadAd(adRequest);
            banner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    try {
                        adViewLoaded = true;
                        // The banner is stored in a static field so the exit dialog can attach it
                        // later, including the dialog of a later instance of this screen.
                        adView = banner;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Inflates the placeholder promotion into the given container. A touch on its root layout
     * opens a fixed store listing through a market URI. If no app can handle that URI, the
     * exception is printed and nothing else happens.
     */
    public static void addCustomNativeAd(final Activity activity, FrameLayout frameLayout) {

        View view = LayoutInflater.from(activity).inflate(R.layout.custom_large_native, null, false);
        frameLayout.addView(view);

        LinearLayout linearLayout = view.findViewById(R.id.llMain);
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.findmylostphone")));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true consumes every touch event, so the listing opens on the initial
                // press rather than on release.
                return true;
            }
        });

    }


    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen directly. Only the dialog buttons
        // finish it, and dismissing the dialog some other way leaves the screen open.
        showExitDialog();
    }

    private void showExitDialog() {
        final View alertView = LayoutInflater.from(this).inflate(R.layout.final_exit_dialog, null);
        Button btnYes = alertView.findViewById(R.id.btnYes);
        Button btnNo = alertView.findViewById(R.id.btnNo);
        FrameLayout nativeAddContainer = alertView.findViewById(R.id.nativeAddContainer);

        // The placeholder is added first as the default. Both branches below clear it with
        // removeAllViews when a real ad is available.
        addCustomNativeAd(ExitActivity.this, nativeAddContainer);

        // Priority runs from the Facebook native ad, to the AdMob banner, to the placeholder. For
        // example, if the Facebook ad failed and the banner loaded, the second branch runs.
        if (nativeAdLoaded) {
            // This local shadows the static adView field, so it shows only the Facebook ad and
            // never the banner.
            final View adView = NativeAdView.render(ExitActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
            nativeAddContainer.removeAllViews();
            nativeAddContainer.addView(adView);

        } else if (adViewLoaded) {
            nativeAddContainer.removeAllViews();
            // The shared banner may still be attached to a previously shown dialog
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            nativeAddContainer.addView(adView);
        }

        // The dialog is created before the buttons are wired so that both click handlers can
        // dismiss it.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(alertView);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Builds a store link to this app's own package by appending getPackageName to the
                // market URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Runs whether or not a store app opened, so either button ends this screen.
                finish();
            }
        });
        alertDialog.show();
    }


}
