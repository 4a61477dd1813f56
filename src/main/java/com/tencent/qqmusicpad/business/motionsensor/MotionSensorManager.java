package com.tencent.qqmusicpad.business.motionsensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.AppContainer;

/**
 * Shake to change song (container slot 14): while the switch is on, a shake of the device plays
 * the next song. The switch is kept between runs; turning it on fails when the device has no
 * accelerometer.
 */
public class MotionSensorManager implements SensorEventListener {

    public static final int SLOT = 14;

    /** Acceleration beyond gravity, in m/s², that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 14f;
    /** Shakes closer together than this count once. */
    private static final long SHAKE_INTERVAL_MS = 1500;
    /** Where the next song is asked from: a user's action. */
    private static final int PLAY_FROM_SHAKE = 2;

    private final SensorManager sensorManager;
    private boolean listening;
    private long lastShake;

    private MotionSensorManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (MusicPreferences.getInstance().isShakeEnabled()) {
            listening = register();
        }
    }

    public static void programStart(Context context) {
        AppContainer.setInstance(new MotionSensorManager(context.getApplicationContext() != null
                ? context.getApplicationContext() : context), SLOT);
    }

    public boolean isEnabled() {
        return MusicPreferences.getInstance().isShakeEnabled() && listening;
    }

    public boolean isShakeEnabled() {
        return isEnabled();
    }

    /** Turns shaking on; false when the device has no accelerometer. */
    public synchronized boolean enable() {
        if (!listening) {
            listening = register();
        }
        MusicPreferences.getInstance().setShakeEnabled(listening);
        return listening;
    }

    public synchronized void disable() {
        if (listening && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        listening = false;
        MusicPreferences.getInstance().setShakeEnabled(false);
    }

    private boolean register() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        return sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (force < SHAKE_THRESHOLD) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastShake < SHAKE_INTERVAL_MS) {
            return;
        }
        lastShake = now;
        MusicPlayerHelper.getInstance().playNext(PLAY_FROM_SHAKE);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
