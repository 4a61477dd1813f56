/*
 * Tracks whether the device is charging and whether the battery is low, as a process-wide
 * singleton receiving power-connected, power-disconnected, battery-low and battery-okay
 * broadcasts. The private constructor registers the receiver and records success in registered,
 * and onReceive keeps chargingState and batteryState current. isCharging answers from
 * chargingState when that is known; otherwise it polls the sticky battery-changed intent and
 * caches the answer only while the receiver is registered.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.utils.BroadcastUtils;

import java.util.ArrayList;

public class BatteryManager extends BroadcastReceiver {
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BatteryManager instance;
    private ArrayList<IBatteryChargeChangeListener> listeners;
    // 0: unknown, 1: charging, 2: not charging
    private int chargingState = 0;
    // 0: unknown, 1: okay, 2: low
    private int batteryState = 0;
    /**
     * True only after receiver registration succeeded; isCharging uses it to decide whether a
     * polled result may be cached.
     */
    private boolean registered = false;

    /**
     * Passing a null receiver makes registerReceiver return the current sticky battery-changed
     * intent without registering anything; on Android 13 and later the overload that takes a flags
     * argument is used.
     */
    public static Intent getBatteryStatusIntent() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[149] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 68399);
            if (proxyResult.isSupported) {
                return (Intent) proxyResult.result;
            }
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? QQPlayerServiceNew.getServiceContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"), 2) : QQPlayerServiceNew.getServiceContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    public static BatteryManager getInstance() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[149] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 68394);
            if (proxyResult.isSupported) {
                return (BatteryManager) proxyResult.result;
            }
        }
        // Checked again inside the lock so that two threads racing here create only one instance.
        if (instance == null) {
            synchronized (BatteryManager.class) {
                if (instance == null) {
                    instance = new BatteryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Declares no methods; the listeners list is typed with it.
     */
    public interface IBatteryChargeChangeListener {
    }

    private BatteryManager() {
        this.listeners = new ArrayList<>();
        IntentFilter intent = new IntentFilter();
        intent.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        intent.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        intent.addAction("android.intent.action.BATTERY_LOW");
        intent.addAction("android.intent.action.BATTERY_OKAY");
        // A failure here is caught so construction still succeeds; registered stays false, and
        // isCharging then polls on every call that finds the state unknown.
        try {
            BroadcastUtils.INSTANCE.registerReceiver(QQPlayerServiceNew.getServiceContext(), this, intent, 2);
            this.registered = true;
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/p2p/BatteryManager", "<init>");
            MLog.e("BatteryManager", "[init] registerReceiver exception = " + e.getMessage());
        }
    }

    public boolean isCharging() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[150] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 68401);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean result = false;
        // A state already known from a broadcast or an earlier cached poll skips the poll.
        if (1 == this.chargingState) {
            return true;
        }
        if (2 == this.chargingState) {
            return false;
        }
        try {
            // Any failure while reading the intent, including a null one, lands in the catch, and
            // the method returns false.
            Intent batteryStatusIntent = getBatteryStatusIntent();
            int status = batteryStatusIntent.getIntExtra("status", -1);
            // 2: charging, 5: full
            if (status == 2 || status == 5) {
                result = true;
            }
            batteryStatusIntent.getIntExtra("plugged", -1);
            // Without the receiver no broadcast updates the state, so the poll result is not kept.
            if (this.registered) {
                this.chargingState = result ? 1 : 2;
            }
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/p2p/BatteryManager",
                    "isCharging");
            MLog.e("BatteryManager", "[isCharging] e = " + e.getMessage());
        }
        return result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[149] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 68397).isSupported) {
            return;
        }
        // Actions other than the four registered ones leave both states unchanged, and only the
        // charging state is logged at the end.
        String action = intent.getAction();
        if ("android.intent.action.ACTION_POWER_CONNECTED".equals(action)) {
            this.chargingState = 1;
            MLog.i("BatteryManager", "onReceive ACTION_POWER_CONNECTED");
        } else if ("android.intent.action.ACTION_POWER_DISCONNECTED".equals(action)) {
            this.chargingState = 2;
            MLog.i("BatteryManager", "onReceive ACTION_POWER_DISCONNECTED");
        } else if ("android.intent.action.BATTERY_OKAY".equals(action)) {
            this.batteryState = 1;
            MLog.i("BatteryManager", "onReceive ACTION_BATTERY_OKAY");
        } else if ("android.intent.action.BATTERY_LOW".equals(action)) {
            this.batteryState = 2;
            MLog.i("BatteryManager", "onReceive ACTION_BATTERY_LOW");
        }
        MLog.i("BatteryManager", "onReceive charging = " + this.chargingState);
    }
}
