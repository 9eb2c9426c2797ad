/*
 * Shows a custom in-call screen for an outgoing call and stores the dialed number as CON_NUMBER.
 * onCreate finds the views, themes them and wires the buttons, and then resolves the contact name
 * and photo from the displayed number. Speaker and mute go through AudioManager, keypad and
 * contacts open system screens, and hang-up ends the call through reflection on the telephony
 * service and then closes the screen. activeInstance and the two caller text views are public
 * static, so code outside the activity can reach the current screen.
 */
package com.synorio.autoearpickupcallerid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pkmmte.view.CircularImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Call screen shown during an outgoing call. Background, theme and displayed number come from
 * shared preferences and AppConstants.callNumber, not from the launching intent.
 */
public class OutgoingActivity extends AppCompatActivity {
    ImageView speakerButton, muteButton, keypadButton, contactsButton;
    SharedPreferences backgroundPrefs;
    int backgroundNo;
    ImageView backgroundImage;
    private Handler handler = new Handler();
    /**
     * Assigned only in onCreate and never cleared in this class, so after finish it still points
     * at the last screen created.
     */
    public static Activity activeInstance;
    public static TextView callerNumberText;
    public static TextView callerNameText;
    CircularImageView callerPhoto;
    String contactId;
    String contactName;
    String number;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Bitmap photoBitmap = null;
    /**
     * Set true in onCreate; nothing in this class sets it back to false.
     */
    static Boolean isShowing = false;
    String videoPath;

    private final static String placeholder = null;
    double scale = 7;
    int themeNo;
    ImageView rejectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeInstance = this;
        setContentView(R.layout.activity_outgoing);
        phoneListener = new CallStateListener();


        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        themeNo = prefs.getInt("THEME_NO", 1);
        prefsEditor = prefs.edit();

        // A null callNumber makes putString behave like remove, so CON_NUMBER is dropped and the
        // number view is left empty. commit writes synchronously before the UI is built.
        number = AppConstants.callNumber;
        prefsEditor.putString("CON_NUMBER", number);
        // commit changes
        prefsEditor.commit();


        callerNameText = findViewById(R.id.outgoing_call_txt_caller_name);
        callerNumberText = findViewById(R.id.outgoing_call_txt_caller_mob_no);
        // lookupContact reads the number back from this view instead of from its argument, so the
        // text must be set before that call.
        callerNumberText.setText(AppConstants.callNumber);


        // finish only schedules the close, so the rest of onCreate still runs when EXIT is set.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
        isShowing = true;

        videoPath = prefs.getString("VIDEO_PATH","");

        // Same default preferences file as prefs, reopened under a second field.
        backgroundPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Stored indices 0–13 map to bg1–bg14, for example 4 gives bg5. Any other value shows bg1,
        // and so does a missing key, which reads as 0.
        backgroundNo = backgroundPrefs.getInt("BACKGROUNG_IMAGE_NO", 0);
        Log.e("number", "" + backgroundNo);

        backgroundImage = findViewById(R.id.img_lock_bg);

        switch (backgroundNo) {
            case 0:
                backgroundImage.setImageResource(R.drawable.bg1);
                break;
            case 1:
                backgroundImage.setImageResource(R.drawable.bg2);
                break;
            case 2:
                backgroundImage.setImageResource(R.drawable.bg3);
                break;
            case 3:
                backgroundImage.setImageResource(R.drawable.bg4);
                break;
            case 4:
                backgroundImage.setImageResource(R.drawable.bg5);
                break;
            case 5:
                backgroundImage.setImageResource(R.drawable.bg6);
                break;
            case 6:
                backgroundImage.setImageResource(R.drawable.bg7);
                break;
            case 7:
                backgroundImage.setImageResource(R.drawable.bg8);
                break;
            case 8:
                backgroundImage.setImageResource(R.drawable.bg9);
                break;
            case 9:
                backgroundImage.setImageResource(R.drawable.bg10);
                break;
            case 10:
                backgroundImage.setImageResource(R.drawable.bg11);
                break;
            case 11:
                backgroundImage.setImageResource(R.drawable.bg12);
                break;
            case 12:
                backgroundImage.setImageResource(R.drawable.bg13);
                break;
            case 13:
                backgroundImage.setImageResource(R.drawable.bg14);
                break;
            default:
                backgroundImage.setImageResource(R.drawable.bg1);
                break;
        }

        callerPhoto = findViewById(R.id.out_img_caller);

        speakerButton = findViewById(R.id.img_btn_speaker);
        speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSpeaker();
            }
        });
        muteButton = findViewById(R.id.img_btn_mute);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleMute();
            }
        });
        keypadButton = findViewById(R.id.img_btn_keypad);
        keypadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialer();
            }
        });
        contactsButton = findViewById(R.id.img_btn_contect);
        contactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickContact();
            }
        });


        rejectButton = findViewById(R.id.reject);
        Display display = getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();

        // The hang-up button is a square with a side of 20% of the display width in pixels.
        // Multiplying before dividing keeps integer precision: a 1080 px width gives 1080*20/100 =
        // 216 px.
        RelativeLayout.LayoutParams rejectButtonParams = new RelativeLayout.LayoutParams(
                displayWidth*20/100,
                displayWidth*20/100);
        rejectButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rejectButtonParams.setMargins(0, 0, 0, 0);
        rejectButton.setLayoutParams(rejectButtonParams);

        // With the Christmas flag off, THEME_NO 1–5 each choose a hang-up drawable and any other
        // value falls back to r1. With the flag on, only theme 5 sets a drawable, and every other
        // theme keeps the layout's own background.
        if(!prefs.getBoolean("CHRISTMAS_Theme_ON",false))
        {
            switch (themeNo)
            {
                case 1: rejectButton.setBackgroundResource(R.drawable.r1);
                    break;

                case 2: rejectButton.setBackgroundResource(R.drawable.theme2_2);
                    break;

                case 3: rejectButton.setBackgroundResource(R.drawable.theme3_3);
                    break;

                case 4: rejectButton.setBackgroundResource(R.drawable.theme4_1);
                    break;

                case 5: rejectButton.setBackgroundResource(R.drawable.theme5_1);
                    break;

                default: rejectButton.setBackgroundResource(R.drawable.r1);
                    break;

            }
        }
        else
        {
            if (themeNo == 5) {
                rejectButton.setBackgroundResource(R.drawable.theme5_1);
            }
        }

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall();
            }
        });

        // The argument is not used by lookupContact; the query uses callerNumberText, which holds
        // the same value.
        lookupContact(AppConstants.callNumber);
        // A "number" extra closes the screen 10 ms after onCreate returns, once the first frame
        // can be queued.
        if (this.getIntent().hasExtra("number")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 10);
        }
    }


    /**
     * Looks up the displayed number through PhoneLookup and takes the first match in localized
     * name order. On a match it fills the name view and the photo; otherwise contactName becomes
     * an empty string. Any exception is swallowed, such as a SecurityException without contacts
     * permission or a failing Long.parseLong, and the screen then keeps showing only the number.
     */
    private void lookupContact(String number) {
        Cursor cursor =null;
        try {
            ContentResolver contentResolver = getContentResolver();
            cursor = contentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(callerNumberText.getText().toString())),
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, ContactsContract.PhoneLookup.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                    callerNameText.setText(contactName);
                    loadContactPhoto(Long.parseLong(contactId));

                } else {
                    contactName = "";
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * openContactPhotoInputStream returns the contact's thumbnail stream, or null when there is no
     * photo, in which case the view keeps its layout image.
     */
    private void loadContactPhoto(Long id) {
        InputStream input = null;
        try {
            input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
            if (input != null) {
                photoBitmap = BitmapFactory.decodeStream(input);
                callerPhoto.setImageBitmap(photoBitmap);
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflectively calls the hidden getITelephony on the TelephonyManager, then calls endCall on
     * the object it returns. finish runs only if both calls succeed; otherwise the stack trace is
     * logged and the screen stays open.
     */
    public void endCall() {
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(tm);
            c = Class.forName(telephonyService.getClass().getName());
            m = c.getDeclaredMethod("endCall");
            m.invoke(telephonyService);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system contact picker without asking for a result, so the chosen contact never
     * comes back to this screen.
     */
    protected void pickContact() {
        Intent startContacts = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivity(startContacts);
    }

    @SuppressLint("WrongConstant")
    protected void openDialer() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }catch (Exception e){
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.toString();
            }
        }
    }

    /**
     * Waits 500 ms on the calling thread (the UI thread for clicks) before switching.
     * AppFlags.speakerOff true means this press turns the speaker on. The flag flips after each
     * press. Exceptions are dropped.
     */
    public void toggleSpeaker() {
        try {

            Thread.sleep(500);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // In-call mode is set on every press, before the speaker route is switched.
            audioManager.setMode(AudioManager.MODE_IN_CALL);

            if (AppFlags.speakerOff) {
                audioManager.setSpeakerphoneOn(true);
                speakerButton.setImageResource(R.drawable.speaker_press);
                AppFlags.speakerOff = false;
            } else {

                audioManager.setSpeakerphoneOn(false);
                speakerButton.setImageResource(R.drawable.speaker);
                AppFlags.speakerOff = true;
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Reads the system microphone-mute state instead of keeping a flag, so a mute made elsewhere
     * is picked up. Unmuting also returns the mode to MODE_NORMAL, while muting sets MODE_IN_CALL.
     * Each icon is set from its drawable's bitmap, and if that cast fails the exception is dropped
     * along with any other. The 100 ms sleep blocks the calling thread.
     */
    protected void toggleMute() {
        try {
            Thread.sleep(100);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.isMicrophoneMute()) {
                audioManager.setMicrophoneMute(false);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                muteButton.setImageBitmap((((BitmapDrawable) getResources().getDrawable(R.drawable.mute)).getBitmap()));

            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setMicrophoneMute(true);
                muteButton.setImageBitmap((((BitmapDrawable) getResources().getDrawable(R.drawable.mute_press)).getBitmap()));

            }
        } catch (Exception e) {
            e.toString();
        }
    }

    CallStateListener phoneListener;

    /**
     * Reports call states for the outgoing screen; it does nothing beyond logging unless the state
     * is RINGING.
     */
    private class CallStateListener extends PhoneStateListener {
        String tag = "Call outgoing";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.e("DEBUG", "IDLE");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.e("DEBUG", "OFFHOOK");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.e("DEBUG", "RINGING");
                    break;
            }
            // On RINGING it logs the number and re-attaches endCall to the hang-up button. If that
            // throws, the screen finishes unless the state is IDLE.
            if (TelephonyManager.CALL_STATE_RINGING == state) {
                while (true) {
                    Log.i(tag, "RINGING number : " + incomingNumber);
                    try {
                        rejectButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                endCall();
                            }
                        });
                        Log.i(tag, "RINING State : " + state);
                    } catch (Exception e) {
                        if (TelephonyManager.CALL_STATE_IDLE != state) {
                            Log.i(tag, "OFFHOOK State : " + state);
                            Log.i(tag, "OFFHOOK");
                            finish();
                        }
                        return;
                    }
                }
            }

        }
    }
}
