package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the Audience Network's banner: a plain View that loads from the stand-in network. */
public class AdView extends View implements Ad {

    private AdListener listener;

    /**
     * The placement ID is dropped, unlike the Audience Network banner, which loads ads for that
     * placement.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setMinimumHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Network.request(this, listener);
    }
}
