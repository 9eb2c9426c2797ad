/*
 * Sends phone-state broadcasts to the app and checks what the receiver does in each state. Ringing
 * opens the incoming screen, and with the "ON" flag and a light sensor it also registers one
 * sensor listener. Offhook opens the outgoing screen and drops that listener, and idle closes the
 * incoming screen and drops it as well. The helpers set up each case: a light sensor, an active
 * media session owned by a chosen package, and an incoming screen built from the intent the
 * receiver started. With a session owned by the telecom package, the second light reading closes
 * the incoming screen.
 */
package com.synorio.autoearpickupcallerid;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.telephony.TelephonyManager;

import com.synorio.autoearpickupcallerid.prefs.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneStateBroadcastReceiverTest extends AppTest {

    /**
     * Every broadcast carries NUMBER as the incoming number. The main looper is then idled, so the
     * receiver and anything it posts have run before the caller asserts.
     */
    static void callState(String state) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER));
        idle();
    }

    static ShadowSensorManager sensors() {
        return shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
    }

    static Sensor addLightSensor() {
        // Until a test adds this sensor the manager has no light sensor, and the ON flag then only
        // raises the toast checked in onFlagWithoutLightSensorSaysSo.
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        sensors().addSensor(light);
        return light;
    }

    /** Puts a call's media session, owned by the given package, among the active sessions. */
    static void activeSession(String packageName) {
        MediaController controller = new MediaSession(app(), "call").getController();
        shadowOf(controller).setPackageName(packageName);
        shadowOf((MediaSessionManager) app().getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);
    }

    /** The incoming screen that a ringing call opened, as Android would start it. */
    static IncomingActivity ringIncomingScreen() {
        // The incoming switch must be on for ringing to start IncomingActivity. The screen is then
        // built from the captured intent, because in Robolectric a started activity is only
        // recorded, not created.
        settings().edit().putBoolean("INCOMINGCALLSERVICE_ONOFF", true).commit();
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        Intent intent = assertStarted(IncomingActivity.class);
        assertEquals(NUMBER, intent.getStringExtra("incoming_number"));
        return Robolectric.buildActivity(IncomingActivity.class, intent).setup().get();
    }

    static void waitUntilFinishing(IncomingActivity screen) throws InterruptedException {
        // Polls at most 100 times at 20 ms each, about two seconds, because the sensor reaction
        // finishes the screen later. On timeout it returns quietly and leaves the caller's assert
        // to fail.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void ringingOpensIncomingScreenWithOnFlagArmingTheSensorAndIdleClosesIt() {
        PrefsHelper.saveBoolean("ON", true, app());
        addLightSensor();
        IncomingActivity incoming = ringIncomingScreen();
        assertEquals(1, sensors().getListeners().size());
        assertTrue(IncomingActivity.isActive);

        callState(TelephonyManager.EXTRA_STATE_IDLE);
        // The idle state alone closes the screen and clears IncomingActivity.isActive, which the
        // ringing path had set.
        assertTrue(incoming.isFinishing());
        assertFalse(IncomingActivity.isActive);
        assertTrue("an ended call disarms the sensor", sensors().getListeners().isEmpty());
    }

    @Test
    public void answeringByHandDisarmsTheSensor() {
        PrefsHelper.saveBoolean("ON", true, app());
        addLightSensor();
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(1, sensors().getListeners().size());
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(sensors().getListeners().isEmpty());
    }

    @Test
    public void offhookOpensOutgoingScreenForThisCallsNumber() {
        settings().edit().putBoolean("OUTGOINGCALLSERVICE_ONOFF", true).commit();
        // A different number is stored first, so the assert proves that offhook overwrites
        // callNumber with the broadcast's number.
        AppConstants.callNumber = "an earlier caller";
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertStarted(OutgoingActivity.class);
        assertEquals(NUMBER, AppConstants.callNumber);
        assertTrue(PhoneStateBroadcastReceiver.launchedCallUi);
    }

    @Test
    public void switchesAndOnFlagOffOpenNothingAndArmNothing() {
        // Neither service switch nor the ON flag is set, so no state opens a screen or registers a
        // listener.
        addLightSensor();
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(sensors().getListeners().isEmpty());
        assertFalse(PhoneStateBroadcastReceiver.launchedCallUi);
    }

    @Test
    public void onFlagWithoutLightSensorSaysSo() {
        PrefsHelper.saveBoolean("ON", true, app());
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals("No Light Sensor! quit-", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondLightReadingAnswersThroughTelecomSessionAndClosesIncomingScreen() throws Exception {
        PrefsHelper.saveBoolean("ON", true, app());
        Sensor light = addLightSensor();
        activeSession("com.android.server.telecom");
        IncomingActivity incoming = ringIncomingScreen();

        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{3f}).build());
        // The fixed pause would give a first reading that was wrongly acted on time to close the
        // screen before the assert checks that it did not.
        Thread.sleep(200);
        assertFalse("the first reading is skipped", incoming.isFinishing());

        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{3f}).build());
        waitUntilFinishing(incoming);
        assertTrue(incoming.isFinishing());
        assertTrue(sensors().getListeners().isEmpty());
    }
}
