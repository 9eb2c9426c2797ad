/*
 * Checks the outgoing-call screen. It shows the number held in AppConstants.callNumber, stores it
 * under CON_NUMBER, finds the caller's name among the registered contacts, and picks background
 * and reject-button images from stored indexes. The speaker and mute buttons flip the AudioManager
 * state and swap their icons, and the keypad and contact buttons start dial and pick intents. Each
 * image is identified by the resource it was created from, read through Robolectric shadows.
 */
package com.synorio.autoearpickupcallerid;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OutgoingActivityTest extends AppTest {

    @Test
    public void showsCallerBackgroundThemeAndItsButtonsWork() {
        registerContacts();
        AppConstants.callNumber = NUMBER;
        // Background index 13 shows bg14, so the stored index is one below the drawable's number;
        // theme 4 puts theme4_1 on the reject button.
        settings().edit().putInt("BACKGROUNG_IMAGE_NO", 13).putInt("THEME_NO", 4).commit();
        OutgoingActivity screen = Robolectric.buildActivity(OutgoingActivity.class).setup().get();
        assertEquals(NUMBER, ((TextView) screen.findViewById(R.id.outgoing_call_txt_caller_mob_no)).getText().toString());
        assertEquals(NUMBER, settings().getString("CON_NUMBER", null));
        assertEquals("Alice", ((TextView) screen.findViewById(R.id.outgoing_call_txt_caller_name)).getText().toString());
        assertEquals(R.drawable.bg14, createdFrom(((ImageView) screen.findViewById(R.id.img_lock_bg)).getDrawable()));
        assertEquals(R.drawable.theme4_1, createdFrom(screen.findViewById(R.id.reject).getBackground()));

        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        ImageView speaker = screen.findViewById(R.id.img_btn_speaker);
        speaker.performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.speaker_press, createdFrom(speaker.getDrawable()));
        speaker.performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.speaker, createdFrom(speaker.getDrawable()));

        ImageView mute = screen.findViewById(R.id.img_btn_mute);
        mute.performClick();
        assertTrue(audio.isMicrophoneMute());
        // The mute icon is read through shownBitmap, which asks the bitmap for its source
        // resource, whereas the speaker icon is checked with createdFrom on the drawable itself.
        assertEquals(R.drawable.mute_press, shownBitmap(mute));
        mute.performClick();
        assertFalse(audio.isMicrophoneMute());
        assertEquals(R.drawable.mute, shownBitmap(mute));

        screen.findViewById(R.id.img_btn_keypad).performClick();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        screen.findViewById(R.id.img_btn_contect).performClick();
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
    }

    /**
     * Throws ClassCastException when the view's drawable is not a BitmapDrawable.
     */
    static int shownBitmap(ImageView view) {
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void christmasThemeSetsOnlyTheFifthRejectButton() {
        // With the Christmas flag on and theme 5, the reject button shows theme5_1, the same
        // first-image naming that theme 4 uses above.
        settings().edit().putBoolean("CHRISTMAS_Theme_ON", true).putInt("THEME_NO", 5).commit();
        OutgoingActivity screen = Robolectric.buildActivity(OutgoingActivity.class).setup().get();
        assertEquals(R.drawable.theme5_1, createdFrom(screen.findViewById(R.id.reject).getBackground()));
    }
}
