/*
 * Reports battery, motion and light sensor, and camera readings as strings for the collector.
 * Battery values come from a handle registered by startBatteryListener and unregistered by
 * stopBatteryListener. Sensor values come from a handle started through startSensor. Sensor
 * getters return "SE" for a null handle and "" when data is missing or a call throws. Otherwise
 * they return pipe-separated tuples in parentheses, formatted with Locale.US so decimals always
 * use a dot.
 */
package com.tencent.tme.security.finerprint;

import android.content.Context;
import android.hardware.Camera;

import com.tencent.tme.security.finerprint.handle.AndroidBatteryHandle;
import com.tencent.tme.security.finerprint.handle.AndroidSensorHandle;
import com.tencent.tme.security.finerprint.handle.AndroidSensorInterface;
import com.tencent.tme.security.log.TMESecLog;

import java.util.Locale;

public class TMEHardware {
    private Context context;
    private AndroidBatteryHandle batteryHandle;
    /**
     * Held as the interface but cast to AndroidSensorHandle in the sensor getters. Any other
     * implementation would throw ClassCastException inside their try blocks and yield "".
     */
    private AndroidSensorInterface sensorInterface;

    public TMEHardware(Context context) {
        this.context = context;
        this.sensorInterface = AndroidSensorHandle.getInstance(context);
        this.batteryHandle = AndroidBatteryHandle.getInstance(this.context);
    }

    /**
     * Returns 0 when the camera API throws. getCameraNumber then reports "0", and getCameraInfo
     * returns "0" without looping.
     */
    private int getCameraCount() {
        try {
            return Camera.getNumberOfCameras();
        } catch (Throwable t) {
            TMESecLog.logException(t);
        }

        return 0;
    }

    /**
     * Formats the sensor as (name|vendor|x|y|z), with %f giving six decimals. For example, name
     * "acc", vendor "v" and values 0.1, 9.8, 0.2 give "(acc|v|0.100000|9.800000|0.200000)".
     * Anything other than exactly three values returns "".
     */
    public String getAccelerometerInfo() {
        if (sensorInterface == null) {
            return "SE";
        }

        try {
            AndroidSensorHandle.SensorInfo accelInfo = ((AndroidSensorHandle) sensorInterface).getAccelInfo();
            if (accelInfo == null) {
                return "";
            }

            float[] accelValues = accelInfo.getValues();
            if (accelValues == null || accelValues.length != 3) {
                return "";
            }

            return String.format(Locale.US, "(%s|%s|%f|%f|%f)", accelInfo.getName(),
                    accelInfo.getVendor(), accelValues[0], accelValues[1], accelValues[2]);
        } catch (Throwable t) {
            TMESecLog.logException(t);
            return "";
        }
    }

    /**
     * The battery getters have no try block, so an exception from the handle reaches the caller.
     * In the collector that is collectData's catch. Each value is the handle's reading converted
     * with String.valueOf.
     */
    public String getBatteryLevel() {
        if (batteryHandle == null) {
            return "SE";
        }

        return String.valueOf(batteryHandle.getLevel());
    }

    public String getBatteryPlugged() {
        if (batteryHandle == null) {
            return "SE";
        }

        return String.valueOf(batteryHandle.getPlugType());
    }

    public String getBatteryScale() {
        if (batteryHandle == null) {
            return "SE";
        }

        return String.valueOf(batteryHandle.getScale());
    }

    public String getBatteryStatus() {
        if (batteryHandle == null) {
            return "SE";
        }

        return String.valueOf(batteryHandle.getStatus());
    }

    public String getBatteryTechnology() {
        if (batteryHandle == null) {
            return "SE";
        }

        return String.valueOf(batteryHandle.getTechnology());
    }

    public String getBatteryTemperature() {
        if (batteryHandle == null) {
            return "SE";
        }

        return String.valueOf(batteryHandle.getTemperature());
    }

    public String getBatteryVoltage() {
        if (batteryHandle == null) {
            return "SE";
        }

        return String.valueOf(batteryHandle.getVoltage());
    }

    /**
     * Counts cameras by facing and returns (front|back); for example, one front and two back
     * cameras give "(1|2)". A camera with any other facing value is counted in neither. It returns
     * "0", not "(0|0)", when there are no cameras, and "" if a lookup throws.
     */
    public String getCameraInfo() {
        try {
            int cameraCount = getCameraCount();
            if (cameraCount <= 0) {
                return "0";
            }

            // One CameraInfo is reused, and Camera.getCameraInfo overwrites its fields for each
            // index.
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int frontCount = 0;
            int backCount = 0;
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    backCount++;
                } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontCount++;
                }
            }

            return String.format(Locale.US, "(%d|%d)", frontCount, backCount);
        } catch (Throwable t) {
            TMESecLog.logException(t);
        }

        return "";
    }

    public String getCameraNumber() {
        return String.valueOf(getCameraCount());
    }

    /**
     * Same format and three-value rule as getAccelerometerInfo, applied to the gravity sensor.
     */
    public String getGravityInfo() {
        if (sensorInterface == null) {
            return "SE";
        }

        try {
            AndroidSensorHandle.SensorInfo gravityInfo = ((AndroidSensorHandle) sensorInterface).getGravityInfo();
            if (gravityInfo == null) {
                return "";
            }

            float[] gravityValues = gravityInfo.getValues();
            if (gravityValues == null || gravityValues.length != 3) {
                return "";
            }

            return String.format(Locale.US, "(%s|%s|%f|%f|%f)", gravityInfo.getName(),
                    gravityInfo.getVendor(), gravityValues[0], gravityValues[1], gravityValues[2]);
        } catch (Throwable t) {
            TMESecLog.logException(t);
            return "";
        }
    }

    /**
     * A light sensor reports a single value, so any non-empty array is accepted and only its first
     * element is formatted, e.g. "(light|v|120.000000)".
     */
    public String getLightSensorInfo() {
        if (sensorInterface == null) {
            return "SE";
        }

        try {
            AndroidSensorHandle.SensorInfo lightInfo = ((AndroidSensorHandle) sensorInterface).getLightInfo();
            if (lightInfo == null) {
                return "";
            }
            float[] lightValues = lightInfo.getValues();
            if (lightValues == null || lightValues.length == 0) {
                return "";
            }

            return String.format(Locale.US, "(%s|%s|%f)", lightInfo.getName(),
                    lightInfo.getVendor(), lightValues[0]);
        } catch (Throwable t) {
            TMESecLog.logException(t);
            return "";
        }
    }

    /**
     * Registers the battery handle so later battery getters can read values; stopBatteryListener
     * must be called to unregister it.
     */
    public void startBatteryListener() {
        if (batteryHandle == null) {
            return;
        }

        batteryHandle.register();
    }

    public void stopBatteryListener() {
        if (batteryHandle == null) {
            return;
        }

        batteryHandle.unregister();
    }

    /**
     * Starts the sensor handle only when getActivationCount reports less than 1, so a later
     * TMEHardware does not start it again while it is active.
     */
    public void startSensor() {
        if (sensorInterface == null) {
            return;
        }

        if (sensorInterface.getActivationCount() < 1) {
            sensorInterface.start();
        }
    }
}
