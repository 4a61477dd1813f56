/*
 * Turns Android connectivity broadcasts into wifi, mobile or disconnect callbacks for a static set
 * of listeners. The receiver classifies each broadcast through ApnManager and passes the state to
 * scheduleStateUpdate. That method records the state and posts a delayed message tagged with a
 * fresh id. The handler applies the state only if no newer message was posted in the meantime, so
 * a burst of broadcasts yields one notification carrying the latest state. startListening must run
 * before broadcasts arrive, and stopListening undoes it and rearms the skip of the first
 * broadcast.
 */
package com.tencent.qqmusiccar.business.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.ApnManager;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 通过排队 + 等待后回调最新网络状态的方式通知网络变化
 */
public class NetWorkListener {

    private static final String TAG = "NetWorkListener";

    private static final Object lock = new Object();
    /**
     * Shared by every instance; lock makes contains-then-add and contains-then-remove atomic and
     * keeps registration from interleaving with a notification pass.
     */
    private static ConcurrentLinkedQueue<NetworkChangeInterface> listeners =
            new ConcurrentLinkedQueue<NetworkChangeInterface>();

    private final Context context;

    // 需要忽略的网络变化广播次数
    private int ignoreCount = 1;

    /**
     * State codes stored in networkState; stateNone means no broadcast has been classified yet,
     * and applyNetworkState does nothing for it.
     */
    public final int stateNone = 0;
    public final int stateDisconnected = 1;
    public final int stateWifi = 2;
    public final int stateMobile = 3;

    private int networkState = stateNone;
    /**
     * Updated only when a broadcast reports a state different from the current one; a repeated
     * state leaves it unchanged.
     */
    private int lastNetworkState = stateNone;

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            // Availability is checked first, so wifi versus mobile is decided only for a connected
            // network.
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                MLog.i(TAG, "网络状态已经改变");
                if (ApnManager.isNetworkAvailable()) { // connect to network
                    if (ApnManager.isWifiNetwork()) {
                        scheduleStateUpdate(stateWifi);
                    } else {
                        scheduleStateUpdate(stateMobile);
                    }

                } else { // disconnect from network
                    MLog.e(TAG, "network change disconnect!");
                    scheduleStateUpdate(stateDisconnected);
                }
            }
        }
    };

    private int pendingMessageId = 0;
    private final Object stateLock = new Object();
    /**
     * A no-argument Handler runs on the Looper of the thread that creates this object, so listener
     * callbacks arrive on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (stateLock) {
                try {
                    // Only the most recently posted id passes. For example, broadcasts at 0 ms and
                    // 1000 ms post ids 1 and 2. Message 1 fires at 1500 ms and is dropped, and
                    // message 2 fires at 2500 ms and applies the latest state.
                    if (pendingMessageId == msg.what) {
                        applyNetworkState();
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
        }

    };

    /**
     * Listener with empty callbacks, added by startListening and removed by stopListening.
     */
    private NetworkChangeInterface connectionListener = new NetworkChangeInterface() {
        @Override
        public void onNetworkDisconnect() {
        }

        @Override
        public void onConnectWiFi() {
        }

        @Override
        public void onConnectMobile() {
        }
    };

    public NetWorkListener(Context context) {
        this.context = context;
    }

    // 需要各业务去实现onNetworkDisconnect、onConnectWiFi和onConnectMobile方法。
    public interface NetworkChangeInterface {

        // 网络已经断开，需要弹出无网提示
        void onNetworkDisconnect();

        // 已经连接wifi
        void onConnectWiFi();

        // 已经入流量
        void onConnectMobile();
    }

    private void notifyConnectMobile() {
        MLog.d(TAG, "Connect 3G/2G");
        try {
            synchronized (lock) {
                // An exception from a listener is caught outside the loop and only logged.
                for (NetworkChangeInterface listener : listeners) {
                    listener.onConnectMobile();
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
    }

    private void notifyConnectWiFi() {
        MLog.d(TAG, "Connect Wifi");
        try {
            synchronized (lock) {
                for (NetworkChangeInterface listener : listeners) {
                    listener.onConnectWiFi();
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
    }

    private void notifyNetworkDisconnect() {
        MLog.d(TAG, "ERROR NET");
        try {
            synchronized (lock) {
                for (NetworkChangeInterface listener : listeners) {
                    listener.onNetworkDisconnect();
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
    }

    /**
     * 排队的方式延迟通知
     */
    private void scheduleStateUpdate(int newState) {
        // The state is always stored, but while ignoreCount is above zero no message is posted.
        // With the initial value 1, the first broadcast after start updates networkState without
        // notifying anyone.
        synchronized (stateLock) {
            if (newState != networkState) {
                lastNetworkState = networkState;
            }
            networkState = newState;

            if (ignoreCount <= 0) {
                // Each new id makes every earlier pending message stale, so listeners hear of a
                // change 1500 ms after the last broadcast in a burst.
                pendingMessageId++;
                handler.sendEmptyMessageDelayed(pendingMessageId, 1500);
            } else {
                ignoreCount--;
            }
        }
    }

    private void applyNetworkState() {
        // Reads networkState at delivery time rather than the state that scheduled the message, so
        // it reports whatever the newest broadcast set.
        switch (networkState) {
            case stateMobile:
                notifyConnectMobile();
                break;
            case stateWifi:
                notifyConnectWiFi();
                break;
            case stateDisconnected:
                notifyNetworkDisconnect();
                break;
            case stateNone:
                // do nothing;
                break;
        }
    }


    // 注册网络状态监听器
    public static void addNetworkChangeListener(NetworkChangeInterface listener) {
        try {
            synchronized (lock) {
                // Null and duplicate registrations are skipped, so each listener gets one callback
                // per applied state.
                if (listener != null && !listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
    }

    // 移除网络状态监听器
    public static void removeNetworkChangeListener(NetworkChangeInterface listener) {
        try {
            synchronized (lock) {
                if (listener != null && listeners.contains(listener)) {
                    listeners.remove(listener);
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
    }

    public void startListening() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, intentFilter);
        addNetworkChangeListener(connectionListener);
    }

    public void stopListening() {
        removeNetworkChangeListener(connectionListener);
        try {
            // If unregistering throws, the catch skips the ignoreCount reset below.
            context.unregisterReceiver(receiver);
            // Reset so the next startListening again skips its first broadcast.
            synchronized (stateLock) {
                // 重置忽略次数
                ignoreCount = 1;
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }
}
