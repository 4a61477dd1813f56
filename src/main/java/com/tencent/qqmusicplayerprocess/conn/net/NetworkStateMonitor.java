/*
 * Keeps at most one BroadcastReceiver for connectivity changes on the instance held in
 * ManagerRegistry slot 3. programStart must run first to store the application context, because
 * start does nothing without one. A second start while the receiver is registered also does
 * nothing. start and programExit lock the same instance, so a registration and an unregistration
 * cannot interleave.
 */
package com.tencent.qqmusicplayerprocess.conn.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.qqmusicplayerprocess.netspeed.VkeyManager;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

/**
 * Watches the network of the player process once started: on each change the vkey manager
 * (slot 5) is told, so keys fetched on the old network are renewed. Registered in slot 3 of
 * ManagerRegistry.
 */
public class NetworkStateMonitor extends ManagerRegistry {
    private Context context;
    private BroadcastReceiver receiver;

    public static NetworkStateMonitor getInstance() {
        NetworkStateMonitor instance = (NetworkStateMonitor) ManagerRegistry.getInstance(3);
        if (instance == null) {
            instance = new NetworkStateMonitor();
            ManagerRegistry.setInstance(instance, 3);
        }
        return instance;
    }

    @Override
    public void programStart(Context context) {
        // The application context lives as long as the process, so the receiver registered on it
        // stays valid whichever component called.
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized void programExit() {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            // Cleared so that a later start registers a new receiver.
            receiver = null;
        }
    }

    public synchronized void start() {
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The vkey manager is looked up on each broadcast, so one registered after start
                // is still reached; while slot 5 is empty the broadcast is dropped. onReceive runs
                // on the main thread because registerReceiver is given no handler.
                VkeyManager vkeyManager = (VkeyManager) ManagerRegistry.getInstance(5);
                if (vkeyManager != null) {
                    vkeyManager.networkChanged();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
