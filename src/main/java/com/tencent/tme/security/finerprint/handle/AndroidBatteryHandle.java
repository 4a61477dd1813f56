/*
 * Keeps a process-wide snapshot of battery state fed by system broadcasts. register hands this
 * singleton to an AndroidBatteryListener, whose receiver calls back on battery-change and power
 * connect/disconnect events. Those callbacks write into one BatteryInfo, and the getters read it
 * back. Values stay at their initial defaults until register has been called and a battery-change
 * broadcast has arrived.
 */
package com.tencent.tme.security.finerprint.handle;

import android.content.Context;
import android.content.Intent;

import com.tencent.tme.security.log.TMESecLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class AndroidBatteryHandle implements AndroidBatteryListener.BasicBatteryListener {

    /**
     * Only the context from the first getInstance call is kept, and it is used for the lifetime of
     * the singleton.
     */
    private Context context;

    /**
     * Charge-state labels. Only the power connect and disconnect callbacks change chargeState;
     * battery-change intents leave it alone.
     */
    private String stateInto = "INTO";
    private String stateOut = "OUT";
    private String stateUnknown = "UN";

    /**
     * Guards against registering the receiver twice. register and unregister flip it only inside
     * their synchronized bodies.
     */
    private AtomicBoolean registered;
    private BatteryInfo batteryInfo;
    private AndroidBatteryListener batteryListener;

    private static volatile AndroidBatteryHandle instance;

    private AndroidBatteryHandle(Context context) {
        this.context = context;
        registered = new AtomicBoolean(false);

        if (batteryInfo == null) {
            batteryInfo = new BatteryInfo();
        }

        if (batteryListener == null) {
            batteryListener = new AndroidBatteryListener(this.context);
        }
    }

    /**
     * Uses double-checked locking. The field is volatile, so the instance is safely published to
     * all threads.
     */
    public static AndroidBatteryHandle getInstance(Context context) {
        // The context passed on later calls is ignored once the instance exists.
        if (instance == null) {
            synchronized (AndroidBatteryHandle.class) {
                if (instance == null) {
                    instance = new AndroidBatteryHandle(context);
                }
            }
        }
        return instance;
    }

    private void updateBatteryInfo(Intent intent) {
        if (intent == null) {
            return;
        }
        try {

            // level is relative to scale; for example, level 45 with scale 50 means 90 percent. A
            // missing extra falls back to the default given here, not to the previous value.
            batteryInfo.level = intent.getIntExtra("level", -1);
            batteryInfo.scale = intent.getIntExtra("scale", 100);
            batteryInfo.status = intent.getIntExtra("status", -1);
            batteryInfo.plugType = intent.getIntExtra("plugged", 0);
            batteryInfo.temperature = intent.getIntExtra("temperature", 0);
            batteryInfo.voltage = intent.getIntExtra("voltage", 0);
            batteryInfo.technology = intent.getStringExtra("technology");

        } catch (Exception e) {
        }
    }

    @Override
    public void onPowerConnected(Intent intent) {

        if (batteryInfo == null || intent == null) {
            return;
        }

        batteryInfo.chargeState = stateInto;
    }

    @Override
    public void onPowerDisconnected(Intent intent) {

        if (batteryInfo == null || intent == null) {
            return;
        }

        batteryInfo.chargeState = stateOut;
    }

    @Override
    public void onBatteryChanged(Intent intent) {

        if (batteryInfo == null || intent == null) {
            return;
        }

        // Each battery-change intent overwrites all numeric fields and technology together, so the
        // getters reflect the latest broadcast.
        updateBatteryInfo(intent);
    }

    /**
     * Before any broadcast, the getters return BatteryInfo's initial values (level 0, scale 100,
     * status 0, technology ""). After an intent that lacks an extra, they return the getIntExtra
     * fallbacks instead, such as -1 for level and status or null for technology.
     */
    public int getLevel() {
        if (batteryInfo == null) {
            return 0;
        }
        return batteryInfo.level;
    }

    public int getPlugType() {
        if (batteryInfo == null) {
            return 0;
        }
        return batteryInfo.plugType;
    }

    public int getScale() {
        if (batteryInfo == null) {
            return 100;
        }
        return batteryInfo.scale;
    }

    public int getStatus() {
        if (batteryInfo == null) {
            return -1;
        }
        return batteryInfo.status;
    }

    public String getTechnology() {
        if (batteryInfo == null) {
            return "";
        }
        return batteryInfo.technology;
    }

    public int getTemperature() {
        if (batteryInfo == null) {
            return 0;
        }
        return batteryInfo.temperature;
    }

    public int getVoltage() {
        if (batteryInfo == null) {
            return 0;
        }
        return batteryInfo.voltage;
    }

    public synchronized void register() {
        if (context == null || batteryListener == null) {
            return;
        }

        try {
            // If batteryListener.register throws, the flag stays false and the error is logged, so
            // a later register call tries again.
            if (!registered.get()) {
                batteryListener.register(this);
                registered.set(true);
            }
        } catch (Exception e) {
            TMESecLog.logError(TMESecLog.TAG, " 电量异常 " + e.getMessage());
        }
    }

    public synchronized void unregister() {
        if (batteryListener == null) {
            return;
        }
        // Does nothing unless registered, so calling it twice or before register is harmless.
        if (registered.get()) {
            batteryListener.unregister();
            registered.set(false);
        }
    }

    /**
     * Declared as an inner class rather than a static one because chargeState's initial value
     * reads the outer instance's stateUnknown.
     */
    private final class BatteryInfo {
        int level = 0;
        int scale = 100;
        int status = 0;
        int plugType = 0;
        int temperature = 0;
        int voltage = 0;
        String chargeState = stateUnknown;
        String technology = "";
    }

}
