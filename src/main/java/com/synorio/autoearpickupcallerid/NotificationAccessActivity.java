/*
 * Full-screen prompt that sends the user to the system notification-listener settings and, on
 * return, checks whether this package now holds listener access. When it does, the Enable button
 * is hidden and Skip is relabelled Next. All setup runs once, through initViews, which also starts
 * the analytics and ad SDK and fills the two ad containers. Skip, Next and Back all just finish
 * the activity.
 */
package com.synorio.autoearpickupcallerid;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synorio.autoearpickupcallerid.ads.FacebookAdLoader;
import com.synorio.autoearpickupcallerid.ads.SmallNativeAdLoader;

public class NotificationAccessActivity extends Activity {

    FrameLayout nativeAdContainer;
    RelativeLayout bannerAdContainer;
    /**
     * Tag for the settings launch, so onActivityResult ignores results that belong to any other
     * request.
     */
    private int requestCode = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Remove title bar

        //Remove notification bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        initViews();
    }

    TextView headerText;
    TextView messageText;
    Button skipButton;
    Button enableButton;

    private void initViews() {
        setContentView(R.layout.activity_notification_access);

        com.facebook.appevents.AppEventsLogger.activateApp(this);
        com.facebook.ads.AdSettings.addTestDevice(com.synorio.autoearpickupcallerid.ads.AdIds.secondaryAppId);

        headerText = findViewById(R.id.accessibility_txt_header);
        messageText = findViewById(R.id.accessibility_txt_message);
        skipButton = findViewById(R.id.accessibility_btn_skip);
        enableButton = findViewById(R.id.accessibility_btn_Enable);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen returns no useful result code, so access is re-read from
                // system settings in onActivityResult instead.
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivityForResult(intent, requestCode);
            }
        });

        nativeAdContainer = findViewById(R.id.nativeAdContainer);
        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        SmallNativeAdLoader.loadSmallNativeAd(this, nativeAdContainer);
        FacebookAdLoader.loadBannerAd(this, bannerAdContainer);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            // Below API 22 no check is made; the screen is reset to show Enable together with
            // Skip.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                enableButton.setVisibility(View.VISIBLE);
                skipButton.setText("Skip");
            } else {
                // The secure setting is a colon-separated list of enabled listener components, and
                // a substring match on the package name accepts any component of this app. If the
                // setting is null or lacks the package, the buttons are left as they were, so the
                // user can try again.
                String notificationListenerString = Settings.Secure.getString(getContentResolver(),
                        "enabled_notification_listeners");
                if (notificationListenerString != null
                        && notificationListenerString.contains(getApplicationContext().getPackageName())) {
                    enableButton.setVisibility(View.GONE);
                    skipButton.setText("Next");
                }
            }
        }
    }


    /**
     * Shared by Skip and Next; it closes the screen without recording any choice.
     */
    private void skip() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
