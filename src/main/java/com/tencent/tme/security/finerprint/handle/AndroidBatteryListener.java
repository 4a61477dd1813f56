/*
 * Wraps a BroadcastReceiver for battery broadcasts and forwards each one to a single
 * BasicBatteryListener. register stores the listener and subscribes the receiver to the
 * battery-changed, power-connected and power-disconnected actions. The receiver then routes each
 * intent by its action to the matching callback. unregister removes the receiver but keeps the
 * stored listener.
 */
package com.tencent.tme.security.finerprint.handle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.tme.security.log.TMESecLog;

public class AndroidBatteryListener {
    private Context context;
    private BatteryBroadcastReceiver receiver;

    /**
     * Set on each register call, so the most recent caller receives every later callback.
     */
    private BasicBatteryListener listener;

    public AndroidBatteryListener(Context context) {

        this.context = context;
        this.receiver = new BatteryBroadcastReceiver();
    }

    /**
     * Because the battery-changed broadcast is sticky, registering normally delivers the latest
     * one at once, so the listener gets an initial reading without waiting for a change. Without a
     * Handler argument, callbacks run on the main thread.
     */
    protected void register(BasicBatteryListener basicBatteryListener) {
        this.listener = basicBatteryListener;
        if (this.receiver != null) {
            IntentFilter batteryFilter = new IntentFilter();
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            this.context.registerReceiver(this.receiver, batteryFilter);
        }
    }

    public void unregister() {
        if (this.context != null && this.receiver != null) {
            try {
                // Unregistering a receiver that is not registered throws. That exception is logged
                // here instead of reaching the caller.
                this.context.unregisterReceiver(this.receiver);
            } catch (Exception e) {
                TMESecLog.logError(TMESecLog.TAG, " 电量异常 解绑 " + e.getMessage());
            }
        }
    }

    /**
     * Callbacks for the three subscribed actions. Each receives the raw intent so the implementer
     * can read its extras.
     */
    protected interface BasicBatteryListener {
        void onPowerConnected(Intent intent);

        void onPowerDisconnected(Intent intent);

        void onBatteryChanged(Intent intent);
    }

    private class BatteryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();

                // Intents with no action are ignored, since the switch on a null String would
                // throw.
                if (action == null) {
                    return;
                }

                // Actions other than the three subscribed ones fall to default and are dropped.
                // Each case checks listener, because the receiver reads the field and does not
                // hold its own copy.
                switch (action) {
                    case Intent.ACTION_BATTERY_CHANGED:
                        if (listener != null) {
                            listener.onBatteryChanged(intent);
                        }
                        break;
                    case Intent.ACTION_POWER_CONNECTED:
                        if (listener != null) {
                            listener.onPowerConnected(intent);
                        }
                        break;
                    case Intent.ACTION_POWER_DISCONNECTED:
                        if (listener != null) {
                            listener.onPowerDisconnected(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
