/*
 * Background service that watches the accelerometer, and optionally microphone volume through
 * AudioRecordThread, to toggle a flashlight. onSensorChanged accepts at most one sample per 100 ms
 * and turns the change in summed acceleration into a speed. A fast enough change either starts the
 * light through startFlashlightOnShake or stops it through exitFlashlight, with a cooldown between
 * triggers. Starting either broadcasts an LED intent or launches FlashlightActivity, and
 * flashlightOn records which one ran so the matching exit path is used. ShakeServiceReceiver
 * writes screenOff, phoneIdle, sensorPaused and micDetector, and onCreate must run first because
 * it sets up preferences, app and sensorManager.
 */
package com.xy.mobile.shaketoflashlight;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.xy.mobile.shaketoflashlight.support.AudioRecordThread;

import java.util.List;

public class ShakeService extends Service implements SensorEventListener {
    /**
     * Preference key for the shake sensitivity level, read with -1 as the unset default.
     */
    public static final String SENSITIVITY_LEVEL_KEY =
            "sensitivity_level_key2";

    public static final String MIC_SENSITIVITY_LEVEL =
            "mic_sensitivity_level";

    public static final String MIC_VOLUME_TO_START = "mic_to_start";
    public static final String MIC_VOLUME_TO_EXIT = "mic_to_exit";

    public static final String MIC_TASKRUNNING_SETTING = 
        "mic_taskrunning_setting";

    public static final String MIC_SCREEN_OFF_SETTING = 
            "mic_screen_off_setting";

    public static final String MIC_FEEDBACK_VIBRATE = "mic_vibrate_feedback";
    public static final String MIC_FEEDBACK_RINGING = "mic_ringing_feedback";

    /**
     * Shake thresholds compared against the computed speed. They are static, so each onCreate
     * overwrites them from preferences, and an unset level keeps the previous number.
     */
    public static int sensitivity = 2750;
    public static int screenOffSensitivity = 2750;
    /**
     * Mic thresholds, both written by setMicSensitivity from the mic level preference.
     */
    public static int micHighSensitivity = 2900;
    public static int micSensitivity = 919;

    private static final String TAG = "shake flashlight";

    /**
     * Minimum gap in ms between two triggers; both trigger paths in onSensorChanged set it back to
     * 1200.
     */
    long shakeCooldown = 1200;

    
    /**
     * These timestamps start at construction, so the first sample's interval and the first
     * cooldown are measured from service creation; no trigger can happen in the first 1200 ms.
     */
    private long lastSampleTime = System.currentTimeMillis();
    private long lastShakeTime = System.currentTimeMillis();
    private long lastTriggerTime = System.currentTimeMillis();
    private int shakeCount = 0;
    /**
     * Current and previous accepted readings. Only samples that pass the 100 ms gate update the
     * previous set.
     */
    private float accelX, accelY, accelZ;
    private float lastAccelX, lastAccelY, lastAccelZ;
    
    boolean screenOff = false;

    private boolean foregroundEnabled = false;
    
    /**
     * Maps a 0..100 level to a threshold that falls as the level rises: 0 gives 8000, 50 gives
     * 7500*0.5+500 = 4250, and 100 gives 500. Any negative level keeps defaultVal.
     */
    public static int scaleSensitivity (int val, int defaultVal) {
        if (val > -1) {
            val = (int) (7500 * (1.0f - val / 100.0f)) + 500;
        } else {
            val = defaultVal;
        }
        return val;
    }

    /**
     * Same inverse mapping over 400..3000: 0 gives 3000, 50 gives 2600*0.5+400 = 1700, and 100
     * gives 400. A negative level keeps defaultVal.
     */
    public static int scaleMicSensitivity (int val, int defaultVal) {
        if (val > -1) {
            val = (int) (2600 * (1.0f - val / 100.0f)) + 400;
        } else {
            val = defaultVal;
        }
        return val;
    }
    
    /**
     * A level of 95 or more sets the high threshold to 2500, 6..94 sets 2900, and 5 or less sets
     * 3500. An unset level of -1 keeps micSensitivity but still lands in the 3500 case.
     */
    public static void setMicSensitivity (int val) {
        micSensitivity = scaleMicSensitivity(val, micSensitivity);
        if (val >= 95) {
            micHighSensitivity = 2500;
        } else if (val <= 5) {
            micHighSensitivity = 3500;
        } else {
            micHighSensitivity = 2900;
        }
    }
    
    /**
     * Gatekeeper for shake starts: any return before the launch step means no light, no vibration
     * and no sound.
     */
    private void startFlashlightOnShake(float shakeSpeed) {
        Log.d(TAG, "Flashlight start! shake detected w/ speed: " + shakeSpeed);
        // With the screen off, a shake never starts the light.
        if (screenOff == true) {
            preferences.getBoolean(getString(R.string.enter_existing_flashlighton_key), false);
            return;
        } else {
            //check if keyguard is on
            KeyguardManager myKM = (KeyguardManager)
                    getSystemService(Context.KEYGUARD_SERVICE);
            // On the lock screen a start needs the lockscreen setting on. When unlocked, having
            // both the lockscreen setting and the lockscreen-disable setting on blocks the start.
            if (myKM.inKeyguardRestrictedInputMode()) {
                if (!preferences.getBoolean(getString(R.string.lockscreen_key), true))
                    return;
            } else {
                if (preferences.getBoolean(getString(R.string.lockscreen_key), true)) {
                    if (preferences.getBoolean(getString(R.string.lockscreen_disable_key), false))
                            return;					
                }
                // When enabled, the light only starts if the foreground task belongs to a launcher
                // or to this app. getRunningTasks(1) asks for just the top task, and if none is
                // reported the check passes.
                if (preferences.getBoolean(getString(R.string.taskrunning_key), true)) {
                    boolean isRunning;
                    ComponentName topActivity = null;
                    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
                    if (list != null && list.size() != 0) {
                        topActivity = list.get(0).topActivity;
                    }
                    if (topActivity != null) {
                        String packageName = topActivity.getPackageName();
                        isRunning = isHomePackage(packageName) || getPackageName().equals(packageName);
                        if (!isRunning) {
                            Log.e("shake flashlight", "a app is running don's start!");
                            return;
                        }
                    }
                }
            }
        }
       
        // start activity:
        boolean onlyUseLed = preferences.getBoolean(getString(R.string.flashlight_type_key), false);
        boolean ledOff = preferences.getBoolean(getString(R.string.flashlight_setting_mode_key), false);
        if (onlyUseLed && ledOff) {
            //use led
            enableFlashlight();
            flashlightOn = true;
        } else {
            Intent intent = new Intent(this, FlashlightActivity.class);
            // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP clears
            // activities above an existing FlashlightActivity instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            app.setFlashlightStarted(true);
        }
        
        // vibrate
        if (preferences.getBoolean(getString(R.string.feedback_vibrate_key), true)) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(220);
        }
        // ringing;
        if (preferences.getBoolean(getString(R.string.feedback_ringing_key), true)) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.notify);
            mp.setLooping(false);
            // Each ping gets its own player, released when playback completes, so repeated
            // triggers do not keep players alive.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }
    /**
     * Returns true when packageName is in the launcher list, loading the list on first use. An
     * empty list gives false, while a list that could not be loaded at all gives true, so the
     * running-task check then lets the start through.
     */
    private boolean isHomePackage(String packageName) {
        boolean isHome;
        try {
            isHome = true;
            if (homePackages == null) {
                Log.e(TAG, "###homePackageName is null, get it:getHomePackages");
                loadHomePackages();
            }
            if (homePackages != null) {
                for(String homePackage : homePackages) {
                    if (homePackage.equals(packageName))
                        return isHome;
                }
                return false;
            }
            Log.e(TAG, "###getHomePackages, no Home app!");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isHome;
    }
    /**
     * Mic counterpart of startFlashlightOnShake with its own preference keys.
     * MIC_SCREEN_OFF_SETTING allows starts with the screen off, there is no lockscreen setting,
     * and feedback vibrates 120 ms instead of 220 ms.
     */
    final void startFlashlightOnMic(float avgVolume) {
        Log.d(TAG, "Flashlight start! mic volume detected : " + avgVolume);
        if (screenOff == true) {
            if (!preferences.getBoolean(MIC_SCREEN_OFF_SETTING, true))
                return;
        } else {
            //check if keyguard is on
            KeyguardManager myKM = (KeyguardManager)
                    getSystemService(Context.KEYGUARD_SERVICE);
            // The foreground-task check runs only while unlocked; on the lock screen it is
            // skipped.
            if (!myKM.inKeyguardRestrictedInputMode()
                    && preferences.getBoolean(MIC_TASKRUNNING_SETTING, true)) {
                boolean isRunning;
                ComponentName topActivity = null;
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
                if (list != null && list.size() != 0) {
                    topActivity = list.get(0).topActivity;
                }
                if (topActivity != null) {
                    String packageName = topActivity.getPackageName();
                    isRunning = isHomePackage(packageName) || getPackageName().equals(packageName);
                    if (!isRunning) {
                        Log.e(TAG, "a app is running don's start!");
                        return;
                    }
                }
            }
        }
        
        boolean onlyUseLed = preferences.getBoolean(getString(R.string.flashlight_type_key), false);
        boolean ledOff = preferences.getBoolean(getString(R.string.flashlight_setting_mode_key), false);
        if (onlyUseLed && ledOff) {
            //use led
            enableFlashlight();
            flashlightOn = true;
        } else {
            Intent intent = new Intent(this, FlashlightActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            app.setFlashlightStarted(true);
        }
        
        // vibrate
        if (preferences.getBoolean(MIC_FEEDBACK_VIBRATE, true)) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(120);
        }
        // ringing;
        if (preferences.getBoolean(MIC_FEEDBACK_RINGING, true)) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.notify);
            mp.setLooping(false);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }
    
    /**
     * Undoes whichever start path ran. If flashlightOn is set it sends the LED off broadcast;
     * otherwise it sends the exit broadcast, which FlashlightReceiver answers by finishing the
     * activity.
     */
    public void exitFlashlight() {
        // exit activity
        if (flashlightOn) {
            disableFlashlight();
            flashlightOn = false;
        } else {
            Intent i = new Intent("com.xy.mobile.shaketoflashlight.EXIT_ACTIVITY");
            sendBroadcast(i);
        }
        // The started flag is cleared in both branches, so the next shake is read as a start.
        app.setFlashlightStarted(false);
        // vibrate
        if (preferences.getBoolean(getString(R.string.feedback_vibrate_key), true)) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(220);
        }
        
        // ringing;
        if (preferences.getBoolean(getString(R.string.feedback_ringing_key), true)) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.notify);
            mp.setLooping(false);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }
    
    /**
     * The app-level started flag set here is what onSensorChanged reads to choose between start
     * and exit.
     */
    public void enableFlashlight() {
        app.setFlashlightStarted(true);
        
        Intent intent = new Intent("com.xy.mobile.shaketoflashlight.led.FLASHLIGHT");
        intent.putExtra("enabled", true);
        sendBroadcast(intent);

        // toast exists only when onCreate made one (background mode off or fresh install) and is
        // cleared in onDestroy; otherwise the change shows no message.
        if (toast != null) {
            toast.setText(getString(R.string.flashloghton));
            toast.show();
        }
    }
    
    public void disableFlashlight() {
        app.setFlashlightStarted(false);

        Intent intent = new Intent("com.xy.mobile.shaketoflashlight.led.FLASHLIGHT");
        intent.putExtra("enabled", false);
        sendBroadcast(intent);
        if (toast != null) {
            toast.setText(getString(R.string.flashlogthtoff));
            toast.show();
        }
    }
    
    /**
     * Same as exitFlashlight, but with the mic feedback keys and a 120 ms vibration.
     */
    public void exitFlashlightFromMic() {
        // exit activity
        if (flashlightOn) {
            disableFlashlight();
            flashlightOn = false;
        } else {
            Intent i = new Intent("com.xy.mobile.shaketoflashlight.EXIT_ACTIVITY");
            sendBroadcast(i);
        }
        app.setFlashlightStarted(false);
        // vibrate
        if (preferences.getBoolean(MIC_FEEDBACK_VIBRATE, true)) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(120);
        }
        
        // ringing;
        if (preferences.getBoolean(MIC_FEEDBACK_RINGING, true)) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.notify);
            mp.setLooping(false);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }
    /**
     * One receiver handles screen off, screen on and phone-state broadcasts, and onCreate
     * registers it for each.
     */
    private BroadcastReceiver screenReceiver = new ShakeServiceReceiver(this);
    private IBinder binder = new ShakeServiceBinder(this);
    SensorManager sensorManager;
    App app;
    private Toast toast;
    SharedPreferences preferences;

    long createdTime = System.currentTimeMillis();
    long unusedTime = 0;
    /**
     * Set by ShakeServiceReceiver when it unregisters the accelerometer on screen off, so that
     * screen on knows to register again.
     */
    boolean sensorPaused = false;
    /**
     * Rate chosen in onCreate and reused when re-registering after screen on.
     */
    int sensorSpeed = SensorManager.SENSOR_DELAY_FASTEST;

    /**
     * Written by ShakeServiceReceiver from phone-state broadcasts; while false, onSensorChanged
     * ignores every sample.
     */
    boolean phoneIdle = true;
    /**
     * Marks a mic detector that a call stopped or kept from starting, so the end of the call can
     * start it again.
     */
    boolean micPausedByCall = false;

    /**
     * Launcher package names, loaded lazily by isHomePackage.
     */
    private String[] homePackages;
    /**
     * True only while the LED broadcast path is lit; the activity path leaves it false.
     */
    public boolean flashlightOn = false;
    public boolean started = false;
    /**
     * Current mic detector. It is null when the mic features are off or it was stopped for screen
     * off or a call.
     */
    AudioRecordThread micDetector = null;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing.
    }
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("shake flashlight", "---ShakeService onBind----"+ intent.toString());
        return binder;
    }

    /**
     * Handler given to each AudioRecordThread created here and in ShakeServiceReceiver.
     */
    Handler micHandler = new ShakeVolumeHandler(this);
    @Override
    public void onCreate() {
        Log.e("shake flashlight", "---ShakeService onCreate----");
        super.onCreate();
        started = false;
        app = (App)getApplicationContext();
        preferences = app.getPreferences();

        // Preferences hold -1 until the user sets a level, which keeps the current static value.
        sensitivity = scaleSensitivity(
                preferences.getInt(SENSITIVITY_LEVEL_KEY, -1), sensitivity);
        screenOffSensitivity = scaleSensitivity(
                preferences.getInt(getString(R.string.sensitivity_level_screen_off_key), -1),
                screenOffSensitivity);
        setMicSensitivity(preferences.getInt(MIC_SENSITIVITY_LEVEL, -1));

        // Three registrations of the same receiver, one per filter; the single unregisterReceiver
        // in onDestroy removes all of them.
        registerReceiver(screenReceiver,
                new IntentFilter(Intent.ACTION_SCREEN_OFF));
        registerReceiver(screenReceiver,
                new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(screenReceiver,
                new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager == null) {
            Toast.makeText(ShakeService.this, getText(R.string.no_sensor),
                    Toast.LENGTH_SHORT).show();
        }else {
            Sensor sensor;
            int speed = SensorManager.SENSOR_DELAY_FASTEST;

            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Setting "1" picks the GAME rate and "2" the UI rate; anything else, including the
            // "0" default, keeps FASTEST. The 100 ms gate in onSensorChanged thins the samples
            // further.
            String speedString = preferences.getString(getString(R.string.sensor_speed_key), "0");
            if ("1".equals(speedString)) {
                speed = SensorManager.SENSOR_DELAY_GAME;
            } else if ("2".equals(speedString)) {
                speed = SensorManager.SENSOR_DELAY_UI;
            }
            sensorSpeed = speed;
            if (!sensorManager.registerListener(this, sensor, speed)) {
                sensorManager.unregisterListener(this, sensor);
            }

            // In background mode the service runs in the foreground with a non-clearable
            // notification; tapping it opens FlashlightActivity.
            foregroundEnabled = preferences.getBoolean(getString(R.string.background_mode_key), true);
            if (foregroundEnabled) {
                Intent notificationIntent = new Intent(this,FlashlightActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, 0);
                Notification notification = new Notification.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher_flashlight)
                        .setTicker(getText(R.string.shake_to_light))
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(getText(R.string.shake_to_light))
                        .setContentText(getText(R.string.shake_to_light_description))
                        .setContentIntent(pendingIntent).build();
                notification.flags = Notification.FLAG_NO_CLEAR
                        | Notification.FLAG_FOREGROUND_SERVICE;
                startForeground(R.string.shake_to_light, notification);
            }

            String msg = getText(R.string.background_service_started) + "\n\n" + getText(R.string.menu_settings_hint);
            // The mark is used up here: the extra hint is shown once, then the flag is written
            // back as false.
            boolean freshInstall = preferences.getBoolean(getString(R.string.key_value_not_changed_mark), false);
            if (freshInstall) {
                msg += "\n" + getString(R.string.menu_settings_hint_2);
                preferences.edit().putBoolean(getString(R.string.key_value_not_changed_mark), false).commit();
            }

            // Without the notification, the toast is the only sign that the service started. It is
            // also kept in the toast field for later on/off messages.
            if (!foregroundEnabled || freshInstall) {
                if (toast == null) {
                    toast = Toast.makeText(ShakeService.this, msg,
                        Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msg);
                }
                toast.show();
            }
            
            // The mic detector starts if either mic start or mic exit is enabled.
            if (preferences.getBoolean(MIC_VOLUME_TO_START, false)
                    || preferences.getBoolean(MIC_VOLUME_TO_EXIT, false)) {
                micDetector = new AudioRecordThread(micHandler);
                micDetector.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: receiver, foreground state, accelerometer listener and mic
        // detector.
        unregisterReceiver(screenReceiver);
        if (foregroundEnabled) {
            stopForeground(true);
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(ShakeService.this,
                 sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            sensorManager = null;
        }

        String msg = getText(R.string.background_service_started) + "\n\n" + getText(R.string.background_service_stopped);
        if (toast == null) {
            toast = Toast.makeText(ShakeService.this, msg,
                Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
        // Clearing toast makes later enableFlashlight or disableFlashlight calls skip their
        // messages.
        toast = null;
        app.isFlashlightStarted();
        if (micDetector != null) {
            micDetector.pause();
        }

        started = false;
        super.onDestroy();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("shake flashlight", "---ShakeService onLowMemory----");
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Samples are ignored during a call and from any sensor other than the two acceleration
        // types.
        boolean shakeDetected = false;
        if (!phoneIdle ||	
                (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER
                 && event.sensor.getType() != Sensor.TYPE_LINEAR_ACCELERATION)) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long diffSample = currentTime - lastSampleTime;
        // Rate limit: samples within 100 ms of the last accepted one are dropped. So diffSample is
        // always above 100, and the speed never divides by zero.
        if (diffSample <= 100) {
            return;
        }
        lastSampleTime = currentTime;
        accelX = event.values[0];
        accelY = event.values[1];
        accelZ = event.values[2];
        
            // Speed is the change in the summed axes per ms, times 10000. A change of 30 over 110
            // ms gives about 2727, under the default 2750, while 31 gives about 2818 and counts as
            // a shake. Opposite changes on two axes cancel in the sum.
            float speed = Math.abs(accelX + accelY + accelZ - lastAccelX - lastAccelY - lastAccelZ) / diffSample * 10000;
            int sensi = sensitivity;
            // With the screen off, the threshold comes from its own preference.
            if (screenOff) {
                sensi = screenOffSensitivity;
            }
            shakeDetected = speed > sensi;
            
        if (shakeDetected) {
            lastShakeTime = currentTime;
        }

        // A detection sets lastShakeTime to now, so this branch always runs on a detection.
        // Samples more than 300 ms after the last shake reset the count.
        if (currentTime - lastShakeTime < 300) {
            if (shakeDetected) {
                shakeCount++;
                // The count is at least 1 after the increment, so a single detection triggers once
                // more than shakeCooldown ms have passed since the last trigger.
                if (shakeCount > 0
                        && (currentTime - lastTriggerTime) > shakeCooldown) {
                    if (app == null) {
                        app = ((App)getApplicationContext());
                    }
                    // The app-wide started flag picks the action: exit if already started (when
                    // single-shake exit is on), otherwise start.
                    if (app.isFlashlightStarted()) {
                        shakeCooldown = 1200;
                        if (preferences.getBoolean(getString(R.string.single_shake_exit_key), true)) {
                            exitFlashlight();
                            Log.d(TAG, "Flashlight exit! shake detected w/ speed: "
                                    + speed);
                        } else {
                            Log.d(TAG, "Flashlight is started. shake detected w/ speed: "
                                    + speed);
                        }
                    } else {
                        shakeCooldown = 1200;
                        startFlashlightOnShake(speed);
                    }
                    // lastTriggerTime moves even when the exit is turned off or a start is
                    // refused, so the cooldown still applies.
                    lastTriggerTime = currentTime;
                    shakeCount = 0;
                }
            }
        } else {
            shakeCount = 0;
        }
        // The previous readings are updated on every accepted sample, shaken or not.
        lastAccelX = accelX;
        lastAccelY = accelY;
        lastAccelZ = accelZ;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("shake flashlight", "---ShakeService onUnbind----");
        return super.onUnbind(intent);
    }
    /**
     * Fills homePackages with the package of every activity that handles the HOME intent. On an
     * exception the field keeps its former value.
     */
    private void loadHomePackages() {
      try {
          final Intent intent = new Intent(Intent.ACTION_MAIN, null);
          intent.addCategory(Intent.CATEGORY_HOME);

          List<ResolveInfo> homes = getPackageManager().queryIntentActivities(intent, 0);
          int size = homes.size();
          homePackages = new String[size];
          for (int i= 0; i < size; i++) {
              ResolveInfo ri = homes.get(i);
              homePackages[i] = ri.activityInfo.packageName;
          }
      } catch(Exception e) {
          e.printStackTrace();
      }
      }
}
