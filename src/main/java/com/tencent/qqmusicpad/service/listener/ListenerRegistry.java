/*
 * Listeners sit in one static list shared by every registry in the process, while each instance
 * owns at most one connectivity receiver on its own context. The static register and unregister
 * overloads only change that list; the instance register() and unregister() start and stop the
 * receiver. A listener therefore hears changes only while some registry's receiver is registered.
 */
package com.tencent.qqmusicpad.service.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.qqmusiccommon.util.NetworkUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network listeners of the pad application. The main service's registry (register() while it
 * runs) follows the system's connectivity broadcasts and tells every listener added the new
 * network: Wi-Fi, mobile, or none.
 */
public class ListenerRegistry {
    /**
     * Copy-on-write, so a listener added or removed during a notification leaves the running loop
     * alone, since it walks the snapshot taken when it began; addIfAbsent keeps each listener in
     * once.
     */
    private static final CopyOnWriteArrayList<NetworkListener> sListeners = new CopyOnWriteArrayList<>();

    private final Context context;
    private BroadcastReceiver receiver;

    public ListenerRegistry(Context context) {
        this.context = context;
    }

    public static void addNetworkListener(NetworkListener listener) {
        if (listener != null) {
            sListeners.addIfAbsent(listener);
        }
    }

    public static void removeNetworkListener(NetworkListener listener) {
        sListeners.remove(listener);
    }

    public static void register(NetworkListener listener) {
        addNetworkListener(listener);
    }

    public static void unregister(NetworkListener listener) {
        removeNetworkListener(listener);
    }

    public void register() {
        // A second call while registered returns here, so one registry never holds two receivers
        // or reports one change twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sticky broadcast delivered on registering reports no change.
                if (!isInitialStickyBroadcast()) {
                    notifyListeners();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field lets register() run again and turns a repeated unregister() into
            // a no-op, since the platform throws on unregistering a receiver it doesn't know.
            receiver = null;
        }
    }

    private static void notifyListeners() {
        // Both values are read once per broadcast, so every listener gets the same callback; no
        // connection wins over Wi-Fi, so connected false means onDisconnected whatever wifi says.
        boolean connected = NetworkUtil.isConnected();
        boolean wifi = NetworkUtil.isWifi();
        for (NetworkListener listener : sListeners) {
            if (!connected) {
                listener.onDisconnected();
            } else if (wifi) {
                listener.onConnectWiFi();
            } else {
                listener.onConnectMobile();
            }
        }
    }
}
