/*
 * Takes one reading each from the gravity, light and accelerometer sensors. start registers one
 * shared listener for every sensor that exists and is not already registered. After its first
 * event, the listener copies the sensor's name, vendor and values into the matching SensorInfo and
 * unregisters that sensor. Each start call therefore refreshes the readings once. If the context
 * or SensorManager was missing at construction, start does nothing and the SensorInfo getters
 * return null.
 */
package com.tencent.tme.security.finerprint.handle;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class AndroidSensorHandle implements AndroidSensorInterface {

    /**
     * A flag is true between a successful registration and a successful unregister. It stops start
     * from registering the same sensor twice.
     */
    private AtomicBoolean accelRegistered;
    private AtomicBoolean lightRegistered;
    private AtomicBoolean gravityRegistered;

    /**
     * Counts start calls that got past the sensorManager check, whether or not any sensor was
     * registered.
     */
    private int activationCount = 0;
    private SensorManager sensorManager;
    private SensorListener listener;

    private static volatile AndroidSensorHandle instance;

    private SensorInfo accelInfo;
    private SensorInfo lightInfo;
    private SensorInfo gravityInfo;

    /**
     * Returns early for a null context or a missing SensorManager, leaving every field null. The
     * Throwable catch also leaves later fields null if an earlier step throws.
     */
    private AndroidSensorHandle(Context paramContext) {

        if (paramContext == null) {
            return;
        }

        try {
            gravityRegistered = new AtomicBoolean(false);
            lightRegistered = new AtomicBoolean(false);
            accelRegistered = new AtomicBoolean(false);

            sensorManager = (SensorManager) paramContext.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                return;
            }

            listener = new SensorListener();

            lightInfo = new SensorInfo();
            gravityInfo = new SensorInfo();
            accelInfo = new SensorInfo();

        } catch (Throwable e) {
        }

    }

    /**
     * Returns true only when unregisterListener ran without throwing. The handlers reset a
     * registration flag only in that case.
     */
    private boolean unregisterSensor(Sensor sensor) {
        if (sensorManager == null || listener == null) {
            return false;
        }

        try {
            sensorManager.unregisterListener(listener, sensor);
            return true;
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * The context passed on later calls is ignored once the instance exists.
     */
    public static AndroidSensorHandle getInstance(Context context) {
        if (instance == null) {
            synchronized (AndroidSensorHandle.class) {
                if (instance == null) {
                    instance = new AndroidSensorHandle(context);
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void start() {
        if (sensorManager == null) {
            return;
        }

        try {
            // Incremented before any registration, so a call that registers nothing still counts.
            activationCount ++;
            Sensor gravity    = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            Sensor light      = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            // SENSOR_DELAY_FASTEST asks for events as soon as possible. That matters here because
            // only the first event is kept.
            if (gravity != null && !gravityRegistered.get()) {
                sensorManager.registerListener(listener, gravity, SensorManager.SENSOR_DELAY_FASTEST);
                gravityRegistered.set(true);
            }
            if (light != null && !lightRegistered.get()) {
                sensorManager.registerListener(listener, light, SensorManager.SENSOR_DELAY_FASTEST);
                lightRegistered.set(true);
            }
            if (accelerometer != null && !accelRegistered.get()) {
                sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
                accelRegistered.set(true);
            }
        } catch (Throwable e) {
        }

    }

    @Override
    public int getActivationCount() {
        return activationCount;
    }

    public SensorInfo getAccelInfo() {
        return accelInfo;
    }

    public SensorInfo getGravityInfo() {
        return gravityInfo;
    }

    public SensorInfo getLightInfo() {
        return lightInfo;
    }

    public final class SensorInfo {
        private String name = "";
        private String vendor = "";
        private float[] values;

        public float[] getValues() {
            return values;
        }

        public String getName() {
            return name;
        }

        public String getVendor() {
            return vendor;
        }
    }

    private final class SensorListener implements SensorEventListener {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {

            // Events are routed by sensor type. A type other than the three registered ones is
            // ignored.
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                handleAccelerometer(sensorEvent);
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT) {
                handleLight(sensorEvent);
            } else {
                if (sensorEvent.sensor.getType() == Sensor.TYPE_GRAVITY) {
                    handleGravity(sensorEvent);
                }
            }
        }

        // Each sensor is read once, then unregistered until the next start()
        void handleAccelerometer(SensorEvent sensorEvent) {
            accelInfo.name = sensorEvent.sensor.getName();
            accelInfo.vendor = sensorEvent.sensor.getVendor();
            // Keeps the event's values array as given. Name and vendor come from the sensor
            // itself.
            accelInfo.values = sensorEvent.values;

            // If unregistering fails, the flag stays true, so later start calls skip this sensor
            // while it keeps delivering events.
            if (unregisterSensor(sensorEvent.sensor)) {
                accelRegistered.set(false);
            }
        }

        void handleGravity(SensorEvent sensorEvent) {
            gravityInfo.name = sensorEvent.sensor.getName();
            gravityInfo.vendor = sensorEvent.sensor.getVendor();
            gravityInfo.values = sensorEvent.values;

            if (unregisterSensor(sensorEvent.sensor)) {
                gravityRegistered.set(false);
            }
        }

        void handleLight(SensorEvent sensorEvent) {
            lightInfo.name = sensorEvent.sensor.getName();
            lightInfo.vendor = sensorEvent.sensor.getVendor();
            lightInfo.values = sensorEvent.values;

            if (unregisterSensor(sensorEvent.sensor)) {
                lightRegistered.set(false);
            }
        }
    }

}
