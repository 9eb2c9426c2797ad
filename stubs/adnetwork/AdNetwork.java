/*
 * Imitates ad answers: each request's loaded or failed callback is posted to the main looper
 * according to a static switch, and an interstitial is a plain dialog.
 */
package adnetwork;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Stand-in for the ad networks' servers, shared by the stand-in SDKs in stubs/. There is no ad
 * network here, so every request answers "no fill", posted to the main looper as a network answer
 * would be. Only a test's own call may set a network's switch to make its requests fill.
 */
public final class AdNetwork {

    public static boolean facebookFills, admobFills, startAppFills;

    private AdNetwork() {
    }

    /** Answers a request later on the main thread: loaded when the network fills, else failed. */
    public static void answer(boolean fills, Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(fills ? loaded : failed);
    }

    /** Shows a full-screen ad as a plain dialog; closed runs once the user dismisses it. */
    public static void showInterstitial(Context context, final Runnable closed) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(context);
        text.setText("Ad");
        dialog.setContentView(text);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                closed.run();
            }
        });
        dialog.show();
    }
}
