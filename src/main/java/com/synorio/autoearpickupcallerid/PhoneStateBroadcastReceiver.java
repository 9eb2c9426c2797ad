/*
 * Reacts to phone-state broadcasts and reloads the light-sensor, incoming-screen and
 * outgoing-screen switches and the saved screen size on every broadcast. RINGING and OFFHOOK post
 * their work to the main-thread handler with no delay, and that work sleeps 1.5 s before acting.
 * IDLE acts at once. The armed LightSensorListener ignores its first reading and answers on a
 * later one, choosing the key route by API level, and then unregisters itself. Because each
 * broadcast gets a fresh receiver instance, state that must outlive one broadcast lives in static
 * fields.
 */
package com.synorio.autoearpickupcallerid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.synorio.autoearpickupcallerid.prefs.PrefsHelper;

import java.io.IOException;
import java.util.List;

/**
 * On RINGING, optionally arms the light sensor, which answers by a headset-hook key, and opens the
 * incoming screen; OFFHOOK disarms it and opens the outgoing screen. IDLE disarms it and closes
 * the incoming screen.
 */
public class PhoneStateBroadcastReceiver extends BroadcastReceiver {


    /**
     * Set true at the start of every RINGING and OFFHOOK task. Only the pre-Lollipop sensor path
     * checks it, and nothing here sets it to false.
     */
    public static boolean canTrigger = true;
    /**
     * Copies of the saved screen size; each is 0 when the "dim" preferences have no width or
     * height.
     */
    static int screenWidth;
    static int screenHeight = 0;


    Context context;
    public static String lastNumber = null;
    SharedPreferences prefs;
    /**
     * Reset to false at the start of every broadcast and on IDLE; set true only when a RINGING or
     * OFFHOOK task launches a call screen.
     */
    public static boolean launchedCallUi = false;
    SharedPreferences dimPrefs;

    Sensor lightSensor;
    SensorManager sensorManager;
    private boolean lightEnabled;
    boolean incomingEnabled, outgoingEnabled;


    /**
     * While false, the next sensor reading only flips it to true, so the first reading after
     * arming is ignored and the second one acts. Each answering path resets it to false.
     */
    boolean skipFirstEvent = false;
    /**
     * Bound to this receiver instance, whose context and sensorManager it uses after onReceive has
     * returned; armedListener keeps it reachable.
     */
    SensorEventListener sensorListener = new LightSensorListener();
    /**
     * The listener that RINGING armed. Each broadcast gets a new receiver instance, so OFFHOOK and
     * IDLE reach that listener only through this static handle.
     */
    static SensorEventListener armedListener;

    @Override
    public void onReceive(final Context context, Intent intent) {

        this.context = context;
        launchedCallUi = false;

        // Master switch for light-sensor answering, read through PrefsHelper under the key "ON".
        lightEnabled = PrefsHelper.loadBooleanOrDefault("ON", context);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        incomingEnabled = prefs.getBoolean("INCOMINGCALLSERVICE_ONOFF",false);
        outgoingEnabled = prefs.getBoolean("OUTGOINGCALLSERVICE_ONOFF",false);

        dimPrefs = context.getSharedPreferences("dim", Context.MODE_PRIVATE);
        screenWidth = dimPrefs.getInt("width", 0);
        screenHeight = dimPrefs.getInt("height", 0);

        // The posted tasks capture this value: RINGING passes it to the incoming screen, and
        // OFFHOOK copies it into AppConstants.callNumber.
        String number = intent.getExtras().getString("incoming_number");

        if (intent.getExtras() != null) {
            String phoneState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            if ((phoneState != null) && (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING))){

                // onReceive runs on the main thread, so this handler posts to the main looper. The
                // delay of 0 runs the task right after onReceive returns, and its 1.5 s sleep then
                // blocks the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        try {

                            canTrigger = true;
                            Thread.sleep(1500);

                            if (lightEnabled){
                                if (lightSensor == null) {
                                    Toast.makeText(PhoneStateBroadcastReceiver.this.context, "No Light Sensor! quit-", Toast.LENGTH_LONG).show();
                                } else {
                                    // Stored before registering, so a later OFFHOOK or IDLE
                                    // broadcast, handled by a different receiver instance, can
                                    // unregister this same listener.
                                    armedListener = sensorListener;
                                    sensorManager.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
                                }
                            }

                            if (incomingEnabled)
                            {
                                launchedCallUi = true;
                                Intent dialogIntent = new Intent(context, IncomingActivity.class);
                                dialogIntent.putExtra("incoming_number", number);
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PhoneStateBroadcastReceiver.this.context.startActivity(dialogIntent);

                            }

                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }

                    }
                },0);

            } else if ((phoneState != null) && (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))) {



                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        try {

                            canTrigger = true;

                            Thread.sleep(1500);

                            if (lightEnabled){

                                if (lightSensor == null) {
                                    Toast.makeText(PhoneStateBroadcastReceiver.this.context, "No Light Sensor! quit-", Toast.LENGTH_LONG).show();
                                } else {
                                    // The call is off the hook now, where a hook key would hang it
                                    // up, so the sensor is disarmed.
                                    sensorManager.unregisterListener(armedListener);
                                }
                            }

                            if (outgoingEnabled) {
                                launchedCallUi = true;
                                // Must be set before the launch, because OutgoingActivity takes
                                // its number from AppConstants.callNumber and not from the intent
                                // extra.
                                AppConstants.callNumber = number;
                                Intent dialogIntent = new Intent(context, OutgoingActivity.class);
                                dialogIntent.putExtra("incoming_number", number);
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PhoneStateBroadcastReceiver.this.context.startActivity(dialogIntent);
                            }

                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }

                    }
                },0);

            } else if ((phoneState != null) && (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE))) {
                launchedCallUi = false;
                // Runs without the delay or sleep used by the other states. If RINGING never armed
                // a listener, armedListener is null or still holds an older one.
                sensorManager.unregisterListener(armedListener);
                // isActive is cleared before finish, so the sensor paths, which test the same
                // flag, do not finish the screen a second time.
                if (IncomingActivity.isActive) {
                    IncomingActivity.isActive = false;
                    IncomingActivity.activeInstance.finish();
                }
            }


        }


    }

    /**
     * Sends a headset-hook key-up as an ordered broadcast that only receivers holding
     * CALL_PRIVILEGED get.
     */
    public static void sendMediaButton(Context context) {
        Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_HEADSETHOOK);
        i.putExtra(Intent.EXTRA_KEY_EVENT, event);
        context.sendOrderedBroadcast(i,
                Manifest.permission.CALL_PRIVILEGED);
    }

    /**
     * Injects the hook key with the shell input command. Only an IOException from starting the
     * process falls back to simulateHeadset, because the command's exit status is never checked.
     */
    public void sendHeadsetKey() {
        String command = "input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK);
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            simulateHeadset();
        }

    }

    /**
     * Broadcasts a headset plug (state 1, with microphone), then a hook key down and up, then an
     * unplug (state 0). Each is ordered and limited to CALL_PRIVILEGED holders. The key events are
     * sent while a headset is reported as plugged, and FLAG_RECEIVER_REGISTERED_ONLY keeps the
     * plug intents away from manifest-declared receivers.
     */
    public void simulateHeadset() {
        try {
            Intent headsetPluggedIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
            headsetPluggedIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            headsetPluggedIntent.putExtra("state", 1);
            headsetPluggedIntent.putExtra("microphone", 1);
            headsetPluggedIntent.putExtra("name", "Headset");
            context.sendOrderedBroadcast(headsetPluggedIntent, "android.permission.CALL_PRIVILEGED");

            Intent downintent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
            downintent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
            context.sendOrderedBroadcast(downintent, "android.permission.CALL_PRIVILEGED");

            Intent upintent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
            upintent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
            context.sendOrderedBroadcast(upintent, "android.permission.CALL_PRIVILEGED");

            Intent headsetUnpluggedIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
            headsetUnpluggedIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            headsetUnpluggedIntent.putExtra("state", 0);
            headsetUnpluggedIntent.putExtra("microphone", 1);
            headsetUnpluggedIntent.putExtra("name", "Headset");

            context.sendOrderedBroadcast(headsetUnpluggedIntent, "android.permission.CALL_PRIVILEGED");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    class LightSensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (skipFirstEvent == false) {
                skipFirstEvent = true;
            } else {
                Sensor sensor = event.sensor;

                if (sensor.getType() == Sensor.TYPE_LIGHT) {

                    // API 26 and up sends a down and an up to the telecom session, API 21–25 sends
                    // only an up, and older versions use broadcasts and the shell command. Each
                    // route unregisters the listener, so one arming answers at most once. On the
                    // oldest route nothing happens while canTrigger is false, and the listener
                    // then stays registered.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Thread t = new Thread(new TelecomKeyPressTask(context));
                        t.start();

                        skipFirstEvent = false;
                        sensorManager.unregisterListener(this);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Thread t = new Thread(new TelecomKeyUpTask(context));
                        t.start();
                        skipFirstEvent = false;
                        sensorManager.unregisterListener(this);
                    } else {
                        if (canTrigger) {
                            sendMediaButton(context);
                            sendHeadsetKey();

                            if (IncomingActivity.isActive) {
                                IncomingActivity.isActive = false;
                                IncomingActivity.activeInstance.finish();
                            }
                            skipFirstEvent = false;
                            sensorManager.unregisterListener(this);
                        }

                    }
                }

            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * getActiveSessions needs the Call_Service component to be an enabled notification listener
     * and throws SecurityException otherwise, which is swallowed silently here. It searches the
     * active sessions for telecom's and sends it a hook-key down and up, which answers the ringing
     * call. It then closes the incoming screen and stops at the first match.
     */
    class TelecomKeyPressTask implements Runnable {
        Context context;

        TelecomKeyPressTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ComponentName componentName = new ComponentName(context, Call_Service.class);
                    MediaSessionManager mSessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
                    List<MediaController> controllerList = mSessionManager.getActiveSessions(componentName);
                    for (MediaController mediaController : controllerList) {

                        if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
                            KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                            mediaController.dispatchMediaButtonEvent(downEvent);

                            KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                            mediaController.dispatchMediaButtonEvent(upEvent);
                            if (IncomingActivity.isActive) {
                                IncomingActivity.isActive = false;
                                IncomingActivity.activeInstance.finish();
                            }
                            return;
                        }

                    }
                }
            }
            catch (SecurityException e){
            }
        }
    }

    /**
     * Same lookup as TelecomKeyPressTask, but it sends only the key-up event and logs a
     * SecurityException instead of ignoring it.
     */
    class TelecomKeyUpTask implements Runnable {
        Context context;

        TelecomKeyUpTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ComponentName componentName = new ComponentName(context, Call_Service.class);
                    MediaSessionManager mSessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
                    List<MediaController> controllerList = mSessionManager.getActiveSessions(componentName);
                    for (MediaController controller : controllerList) {

                        if ("com.android.server.telecom".equals(controller.getPackageName())) {
                            KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                            controller.dispatchMediaButtonEvent(upEvent);

                            if (IncomingActivity.isActive) {
                                IncomingActivity.isActive = false;
                                IncomingActivity.activeInstance.finish();
                            }
                            return;
                        }

                    }
                }
            }
            catch (SecurityException e){
                e.printStackTrace();
            }
        }
    }

}
