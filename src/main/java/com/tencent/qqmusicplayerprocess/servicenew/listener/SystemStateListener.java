/*
 * Tracks whether the screen is on for the player process. init builds at most one instance, which
 * reads the current state from PowerManager and then keeps it current through a screen on/off
 * receiver; isEnabled returns that flag.
 */
package com.tencent.qqmusicplayerprocess.servicenew.listener;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

/**
 * Whether the screen is on, followed from the screen broadcasts once the player process starts.
 * Registered in slot 17 of ManagerRegistry.
 */
public class SystemStateListener extends ManagerRegistry {
    /**
     * Volatile because the receiver writes it on the main thread while isEnabled may be read from
     * other threads.
     */
    private volatile boolean screenOn;

    private SystemStateListener(Service service) {
        PowerManager power = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
        // Without a PowerManager, the screen counts as on until the first broadcast.
        screenOn = power == null || power.isInteractive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        service.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the two filtered actions arrive here, so anything but SCREEN_ON means off.
                screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
            }
        }, filter);
    }

    /**
     * Synchronized with the null check so that concurrent calls create and register only one
     * receiver; later calls do nothing.
     */
    public static synchronized void init(Service service) {
        if (ManagerRegistry.getInstance(17) == null) {
            ManagerRegistry.setInstance(new SystemStateListener(service), 17);
        }
    }

    public boolean isEnabled() {
        return screenOn;
    }
}
