/*
 * Shows a two-slide intro on first launch, then hands over to SpalshSceenActivity; on later
 * launches it goes straight there. An empty value from FirstLaunchPrefs means the intro was never
 * finished, and onFinish stores "true" so the check fails next time. StartAppSDK is initialised
 * before the branch, so it runs on both paths.
 */
package com.synorio.autoearpickupcallerid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.SlideFragmentBuilder;
import agency.tango.materialintroscreen.animations.IViewTranslation;
import com.synorio.autoearpickupcallerid.ads.AdIds;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class IntroScreenActivity extends MaterialIntroActivity {

    FirstLaunchPrefs introPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, AdIds.startAppId, false);
        introPrefs = new FirstLaunchPrefs(this);

        if(introPrefs.getFirstTimeLoading().isEmpty()) {

            a(true);
            c().setEnterTranslation(new IViewTranslation() {
                @Override
                public void translate(View page, float position) {
                    // Fades each entering page by using its position directly as alpha.
                    page.setAlpha(position);
                }
            });
            addSlide(new SlideFragmentBuilder()
                    .image(R.drawable.intro1)
                    .backgroundColor(R.color.colorPrimary)
                    .buttonsColor(R.color.colorPrimaryDark)
                    .title("")
                    .description("")
                    .build());
            addSlide(new CustomIntroSlide());
        }else{
            startActivity(new Intent(this, SpalshSceenActivity.class));
            finish();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Only finishing the intro sets the flag; leaving it any other way shows it again on the
        // next launch.
        introPrefs.setFirstTimeLoading("true");
        startActivity(new Intent(this,SpalshSceenActivity.class));
        finish();
    }
}
