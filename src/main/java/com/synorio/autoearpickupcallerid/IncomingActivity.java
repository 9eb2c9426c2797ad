/*
 * Full-screen incoming-call screen that shows the caller's number, contact name and a chosen
 * background, and lets the user answer or reject. onCreate reads the number from the launching
 * intent and stores it in preferences. It then applies the background and button theme from
 * settings, looks the number up in contacts and wires the two buttons. Answering takes a path by
 * API level: a headset-hook key sent through the telecom media session on a worker thread, or on
 * old releases a media-button broadcast plus a simulated key press. Rejecting ends the call
 * through reflection on TelephonyManager, and a 100 ms ticker runs from onCreate until onDestroy
 * removes it.
 */
package com.synorio.autoearpickupcallerid;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Method;

public class IncomingActivity extends AppCompatActivity {

    Context appContext;
    ImageView acceptButton, rejectButton;
    TextView contactNameView,answerLabel,rejectLabel;
    ImageView photoView;
    public static TextView phoneNumberView;
    /**
     * Static, so these values outlive the instance and are shared by every IncomingActivity;
     * incomingNumber is set in onCreate and trimmed at its end.
     */
    static String incomingNumber, contactName, contactId, extraNumber;
    double elapsedSeconds = 7;
    private Handler tickerHandler = new Handler();
    private Runnable ticker = new AutoAnswerTicker();
    PackageManager mPackageMgr;
    /**
     * Set true in onCreate and false by the EXIT extra or the delayed close; being public and
     * static, it can be read from outside this class.
     */
    public static Boolean isActive = false;
    public static Activity activeInstance;
    Bitmap photo = null;
    static TelephonyManager tm;
    int backgroundNo;
    ContextWrapper cw;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int themeNo;
    /**
     * Kept as a field so onDestroy can re-enable the same lock that onCreate disabled; the two
     * calls must stay paired.
     */
    KeyguardManager.KeyguardLock keyguardLock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_incoming);
        incomingNumber = getIntent().getStringExtra("incoming_number");
        // Shared copy of the raw number, taken before the trimming at the end of onCreate.
        AppConstants.callNumber = incomingNumber;

        // Show over the lock screen
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        cw = this;
        // finish() only schedules closing, so the rest of onCreate still runs and sets up views
        // even when this check closes the screen.
        if (!PhoneStateBroadcastReceiver.launchedCallUi) {
            finish();
        }
        activeInstance = this;
        appContext = this;
        tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        //Disable Lock Screen
        KeyguardManager keyguardManager;
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // Lifts the lock screen while this screen is up; onDestroy restores it.
        keyguardLock = keyguardManager.newKeyguardLock("MyKeyguardLock");
        keyguardLock.disableKeyguard();
        // Get Settings
        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // Defaults are background 0 and theme 1 when nothing is saved; values outside the switch
        // ranges below fall back to bg1 and theme1.
        backgroundNo = prefs.getInt("BACKGROUNG_IMAGE_NO", 0);
        themeNo = prefs.getInt("THEME_NO", 1);

        // Start timer
        tickerHandler.removeCallbacks(ticker);
        tickerHandler.postDelayed(ticker, 100);
        // Mark as active
        isActive = true;
        // Stop on exit
        if (getIntent().getBooleanExtra("EXIT", false)) {
            isActive = false;
            finish();
        }
        // Get passed data
        extraNumber = getIntent().getExtras().getString("number");
        mPackageMgr = getPackageManager();

        //Background
        photoView = findViewById(R.id.Img_Photo);
        // Maps stored indexes 0 to 13 onto bg1 to bg14, so index 4 shows bg5.
        switch(backgroundNo) {

            case 0:
                photoView.setImageResource(R.drawable.bg1);
                break;
            case 1:
                photoView.setImageResource(R.drawable.bg2);
                break;
            case 2:
                photoView.setImageResource(R.drawable.bg3);
                break;
            case 3:
                photoView.setImageResource(R.drawable.bg4);
                break;
            case 4:
                photoView.setImageResource(R.drawable.bg5);
                break;
            case 5:
                photoView.setImageResource(R.drawable.bg6);
                break;
            case 6:
                photoView.setImageResource(R.drawable.bg7);
                break;
            case 7:
                photoView.setImageResource(R.drawable.bg8);
                break;
            case 8:
                photoView.setImageResource(R.drawable.bg9);
                break;
            case 9:
                photoView.setImageResource(R.drawable.bg10);
                break;
            case 10:
                photoView.setImageResource(R.drawable.bg11);
                break;
            case 11:
                photoView.setImageResource(R.drawable.bg12);
                break;
            case 12:
                photoView.setImageResource(R.drawable.bg13);
                break;
            case 13:
                photoView.setImageResource(R.drawable.bg14);
                break;
            default:
                photoView.setImageResource(R.drawable.bg1);
                break;
        }
        // commit() writes synchronously, so CON_NUMBER holds the untrimmed incoming number before
        // the contact lookup runs.
        editor = prefs.edit();
        editor.putString("CON_NUMBER", incomingNumber);
        editor.commit();
        // Show number
        phoneNumberView = findViewById(R.id.phone_no);
        phoneNumberView.setText(incomingNumber);
        contactNameView = findViewById(R.id.contact_name);
        // When the intent has a number extra, the screen is built and then closed 10 ms later with
        // isActive cleared.
        if (getIntent().hasExtra("number")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isActive = false;
                    finish();
                }
            }, 10);

        }
        acceptButton = findViewById(R.id.btnAccept);
        rejectButton = findViewById(R.id.btnReject);
        rejectLabel = findViewById(R.id.txt_reject);
        answerLabel = findViewById(R.id.txt_answer);

        //themes
        boolean isChristmasTheme = prefs.getBoolean("CHRISTMAS_Theme_ON", false);
        if(!isChristmasTheme) {

            // themeNo 1 to 5 picks an accept/reject drawable pair, so 3 gives theme3 and theme3_3;
            // any other value uses theme1's pair.
            switch (themeNo) {
                case 1:
                    acceptButton.setImageResource(R.drawable.theme1);
                    rejectButton.setImageResource(R.drawable.theme1_1);
                    rejectLabel.setVisibility(View.VISIBLE);
                    answerLabel.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    acceptButton.setImageResource(R.drawable.theme2);
                    rejectButton.setImageResource(R.drawable.theme2_2);
                    rejectLabel.setVisibility(View.VISIBLE);
                    answerLabel.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    acceptButton.setImageResource(R.drawable.theme3);
                    rejectButton.setImageResource(R.drawable.theme3_3);
                    rejectLabel.setVisibility(View.VISIBLE);
                    answerLabel.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    acceptButton.setImageResource(R.drawable.theme4);
                    rejectButton.setImageResource(R.drawable.theme4_4);
                    rejectLabel.setVisibility(View.VISIBLE);
                    answerLabel.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    acceptButton.setImageResource(R.drawable.theme5);
                    rejectButton.setImageResource(R.drawable.theme5_5);
                    rejectLabel.setVisibility(View.VISIBLE);
                    answerLabel.setVisibility(View.VISIBLE);
                    break;
                default:
                    acceptButton.setImageResource(R.drawable.theme1);
                    rejectButton.setImageResource(R.drawable.theme1_1);
                    rejectLabel.setVisibility(View.VISIBLE);
                    answerLabel.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Accept button
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // API 26 and up send a DOWN and an UP to the telecom session; API 21 to 25 send
                // only the UP. Both run on a new thread, off the main thread.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                    Thread headsetAnswerThread = new Thread(new AnswerCallTask(IncomingActivity.this));
                    headsetAnswerThread.start();

                } else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){

                    Thread headsetAnswerThread = new Thread(new ReleaseKeyTask(IncomingActivity.this));
                    headsetAnswerThread.start();

                }else if(PhoneStateBroadcastReceiver.canTrigger) {
                    PhoneStateBroadcastReceiver.canTrigger = false;
                        PhoneStateBroadcastReceiver.sendMediaButton(getApplicationContext());
                        pressHeadsetKey();
                    finish();
                }


            }
        });



        // Decline button
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // endCall catches its own failures, so the screen closes even when the call could
                // not be ended.
                endCall(getApplicationContext());
                finish();

            }
        });

        // Lookup contact name
        lookupContactName(incomingNumber);
        // Trimming runs after the lookup and after CON_NUMBER was saved, so it changes only the
        // static value. "0123" becomes "123" and "+91987" becomes "987"; a leading 0 is removed
        // before the +91 check.
        if (incomingNumber != null) {
            // Format the number
            if (incomingNumber.startsWith("0")) {
                incomingNumber =  incomingNumber.substring(1);
            }
            if (incomingNumber.startsWith("+91")) {
                incomingNumber = incomingNumber.substring(3);
            }
        }

    }

    /** Gives the lock screen back and stops the ticker, which would otherwise hold this screen. */
    @Override
    protected void onDestroy() {
        keyguardLock.reenableKeyguard();
        tickerHandler.removeCallbacks(ticker);
        super.onDestroy();
    }

    /**
     * Reaches the hidden getITelephony method of TelephonyManager by reflection and calls endCall
     * on the object it returns. Any failure, including an absent method, is printed and ignored,
     * so callers get no result either way.
     */
    private void endCall(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(tm); // Get the internal ITelephony object
            c = Class.forName(telephonyService.getClass().getName()); // Get its class
            m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
            m.invoke(telephonyService); // invoke endCall()
        } catch (Exception e) { // Many things can go wrong with reflection calls
            e.printStackTrace();
        }
    }
    /**
     * Answers through the active media session owned by the telecom package. getActiveSessions is
     * given Call_Service as the notification listener component and throws SecurityException when
     * that listener lacks access; here that exception is ignored.
     */
    static class AnswerCallTask implements Runnable
    {
        final IncomingActivity activity;

        AnswerCallTask(IncomingActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            try
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    MediaSessionManager manager =
                            (MediaSessionManager) activity.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
                    MediaController controller = null;
                    // Takes the first session whose package is com.android.server.telecom; if none
                    // is found, nothing is sent and the screen stays open.
                    for (final MediaController mediaController: manager.getActiveSessions(new ComponentName(
                            activity.getApplicationContext(), Call_Service.class)))
                    {
                        if ("com.android.server.telecom".equals(mediaController.getPackageName()))
                        {
                            controller = mediaController;
                            break;
                        }
                    }
                    if (null != controller)
                    {
                        // A DOWN followed by an UP forms one complete headset-hook press.
                        controller.dispatchMediaButtonEvent(
                                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));

                        controller.dispatchMediaButtonEvent(
                                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                        // finishAffinity closes this screen together with the activities below it
                        // that share its task affinity.
                        activity.finishAffinity();
                    }
                }
            }
            catch (SecurityException ignored)
            {
            }
        }
    }

    // Lookup contact name
    private void lookupContactName(String incomingNumber) {
        // Queries the number currently shown in phoneNumberView, set earlier to the raw incoming
        // number, and sorts matches by display name so the first row wins. Only a match updates
        // the name view and CON_NAME, and a null cursor leaves everything unchanged.
        Cursor cursor = this.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumberView.getText().toString())),
                new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID }, null, null,
                ContactsContract.PhoneLookup.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                contactNameView.setText(contactName);
                editor = prefs.edit();
                editor.putString("CON_NAME", contactName);
                editor.commit();
            } else {
                contactName = "theme_1_bg Caller";
            }
            cursor.close();
        }
    }
    /**
     * Reposts itself every 100 ms before checking, so the chain runs until removed from
     * tickerHandler. Past the threshold it broadcasts a headset-hook UP and closes the screen.
     */
    class AutoAnswerTicker implements Runnable {

        @Override
        public void run() {
            tickerHandler.postDelayed(this, 100);
            if (elapsedSeconds > 7) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
                        KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                // Sent as an ordered broadcast that reaches only receivers holding
                // CALL_PRIVILEGED.
                IncomingActivity.this.sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");

                finish();
            }
        }
    }

    /**
     * Runs the shell input command with the headset-hook key code. Only an IOException from
     * starting the process triggers the broadcast fallback, not a command that starts and then
     * fails.
     */
    public void pressHeadsetKey() {

        try{
            Runtime.getRuntime().exec("input keyevent " +
                    Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK));
        } catch (IOException e){
            sendHeadsetBroadcasts();
        }

    }
    /**
     * Same session search as AnswerCallTask, but it sends only the UP event and prints a
     * SecurityException instead of ignoring it.
     */
    static class ReleaseKeyTask implements Runnable
    {
        final IncomingActivity activity;

        ReleaseKeyTask(IncomingActivity activity)
        {
            this.activity = activity;

        }

        @Override
        public void run()
        {
            try
            {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                {
                    MediaSessionManager manager =
                            (MediaSessionManager) activity.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
                    MediaController controller = null;
                    for (final MediaController mediaController: manager.getActiveSessions(new ComponentName(
                            activity.getApplicationContext(), Call_Service.class)))
                    {
                        if ("com.android.server.telecom".equals(mediaController.getPackageName()))
                        {
                            controller = mediaController;
                            break;
                        }
                    }
                    if (null != controller)
                    {
                        controller.dispatchMediaButtonEvent(
                                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                        activity.finishAffinity();

                    }
                }
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends four ordered broadcasts in this order: headset plugged, hook DOWN, hook UP, headset
     * unplugged, so receivers see a full key press while a headset is reported present. Each
     * reaches only receivers holding CALL_PRIVILEGED, and an exception stops the rest of the
     * sequence and is printed.
     */
    public void sendHeadsetBroadcasts()
    {
        try
        {
            Intent headsetPluggedIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
            // FLAG_RECEIVER_REGISTERED_ONLY keeps manifest-declared receivers from getting the
            // plug event; only receivers registered at runtime see it.
            headsetPluggedIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            headsetPluggedIntent.putExtra("state", 1);
            headsetPluggedIntent.putExtra("microphone", 1);
            headsetPluggedIntent.putExtra("name", "Headset");
            getApplicationContext().sendOrderedBroadcast(headsetPluggedIntent, "android.permission.CALL_PRIVILEGED");

            Intent headsetButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
            headsetButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            getApplicationContext().sendOrderedBroadcast(headsetButtonIntent, "android.permission.CALL_PRIVILEGED");

            headsetButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
            headsetButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            getApplicationContext().sendOrderedBroadcast(headsetButtonIntent, "android.permission.CALL_PRIVILEGED");

            // State 0 reports the headset removed again, undoing the plug event sent first.
            headsetPluggedIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
            headsetPluggedIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            headsetPluggedIntent.putExtra("state", 0);
            headsetPluggedIntent.putExtra("microphone", 1);
            headsetPluggedIntent.putExtra("name", "Headset");
            getApplicationContext().sendOrderedBroadcast(headsetPluggedIntent, "android.permission.CALL_PRIVILEGED");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
