/*
 * Watches Android connectivity broadcasts and sorts the network into disconnected, Wi-Fi or
 * mobile. After a 1.5-second delay it passes the latest state to every NetworkChangeInterface in a
 * static list that all instances share. The broadcast receiver calls updateNetworkState, which
 * records the state under stateLock and posts a numbered delayed message; the Handler sends only
 * the newest number on through handleNetworkState to the notify methods. Callers construct on a
 * thread with a Looper, call register to start and unRegister to stop, and the instance's own
 * listener turns a Wi-Fi or mobile connection into NetworkCallback.onNetworkRestore. Most methods
 * first test a bit in SwordSwitches.switches6 and return at once when SwordProxy reports the call
 * as supported.
 */
package com.tencent.qqmusicsdk.network.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicsdk.network.NetworkChecker;
import com.tencent.qqmusicsdk.network.protocol.NetworkCallback;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.utils.BroadcastUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetWorkListener {

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the
     * constructing thread, and every delayed state message is handled on that thread.
     */
    private Handler stateHandler;

    /**
     * Number of the newest delayed message; it goes up by one for each update that is not skipped
     * and is read and written only under stateLock.
     */
    private int pendingMessageId;

    /**
     * Guards currentState, previousState, pendingMessageId and skipCount, which the broadcast
     * receiver and the Handler both touch.
     */
    private final Object stateLock;

    /**
     * State codes 0 to 3; handleNetworkState switches on the literal values 0 to 3, so changing
     * any of these numbers means changing that switch too.
     */
    public final int stateNone;

    public final int stateDisconnected;

    public final int stateWifi;

    public final int stateMobile;

    private int currentState;

    /**
     * Changes only when a new state differs from currentState, so a repeated broadcast of the same
     * state leaves it as it was.
     */
    private int previousState;

    private NetworkCallback networkCallback;

    private NetworkChangeInterface networkChangeListener;

    /**
     * Number of updates to absorb without posting a message; it starts at 1 and unRegister sets it
     * back to 1.
     */
    private int skipCount;

    private final Context context;

    private BroadcastReceiver networkReceiver;

    /**
     * Static, so a broadcast seen by any instance reaches listeners registered through every
     * instance; mutations and iteration are also serialized on listenersLock.
     */
    private static ConcurrentLinkedQueue<NetworkChangeInterface> listeners;

    private final static Object listenersLock;

    static {

        listeners = new ConcurrentLinkedQueue<>();
        listenersLock = new Object();
    }

    public NetWorkListener(Context context) {

        this.skipCount = 1;

        this.stateNone = 0;
        this.stateDisconnected = 1;
        this.stateWifi = 2;
        this.stateMobile = 3;
        this.currentState = 0;
        this.previousState = 0;

        this.networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[951] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[] {context, intent}, this, 63615).isSupported) {
                    return;
                }
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                try {
                    if (action != null && action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                        SDKLog.info("NetWorkListener", "网络状态已经改变");
                        if (NetworkChecker.isNetworkAvailable()) {
                            if (ApnManager.isWifiNetwork()) {
                                updateNetworkState(NetWorkListener.this.stateWifi);
                            } else {
                                updateNetworkState(NetWorkListener.this.stateMobile);
                            }
                        } else {
                            // An unavailable network is reported as disconnected.
                            updateNetworkState(NetWorkListener.this.stateDisconnected);
                        }
                    } else {
                        // Any action other than the connectivity change, including a null action,
                        // is recorded as disconnected.
                        updateNetworkState(NetWorkListener.this.stateDisconnected);
                    }
                } catch (Exception e) {
                    // The exception is logged and swallowed, so onReceive always returns normally
                    // and the state is left as it was before the failing step.
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/network/utils/NetWorkListener$1", "onReceive");
                }
            }
        };

        this.pendingMessageId = 0;

        this.stateLock = new Object();

        this.stateHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[951] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(msg, this, 63616).isSupported) {
                    return;
                }
                synchronized (NetWorkListener.this.stateLock) {
                    try {
                        // Only the most recent state change is dispatched
                        if (NetWorkListener.this.pendingMessageId == msg.what) {
                            // Example: two updates 0.5 s apart post messages 1 and 2; when message
                            // 1 arrives pendingMessageId is already 2, so it is dropped, and
                            // message 2 sends whatever currentState holds at that moment.
                            handleNetworkState();
                        }
                    } catch (Exception e) {
                        MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/network/utils/NetWorkListener$2", "handleMessage");
                        SDKLog.error("NetWorkListener", e.getMessage());
                    }
                }
            }
        };

        // The instance's own listener, added to the shared list by register; it maps both kinds of
        // connection to the restore callback.
        this.networkChangeListener = new NetworkChangeInterface() {

            @Override
            public void onConnectMobile() {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[952] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 63619).isSupported) {
                    return;
                }
                // networkCallback stays null until setNetworkCallback is called, and while null
                // the event is ignored.
                if (NetWorkListener.this.networkCallback != null) {
                    NetWorkListener.this.networkCallback.onNetworkRestore();
                }
            }

            @Override
            public void onConnectWiFi() {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[952] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 63618).isSupported) {
                    return;
                }
                if (NetWorkListener.this.networkCallback != null) {
                    NetWorkListener.this.networkCallback.onNetworkRestore();
                }
            }

            @Override
            public void onNetworkDisconnect() {
                // Apart from the switch check this does nothing, so the callback gets no notice of
                // a disconnect.
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[952] & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 63617).isSupported) {
                    return;
                }
            }
        };
        this.context = context;
    }

    private void notifyConnectMobile() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[954] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 63636).isSupported) {
            return;
        }
        SDKLog.info("NetWorkListener", "Connect 3G/2G");
        // The try wraps the whole loop, so an exception from one listener ends this event for the
        // listeners after it; the exception is logged, not thrown.
        try {
            synchronized (listenersLock) {
                Iterator<NetworkChangeInterface> iterator = NetWorkListener.listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onConnectMobile();
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/network/utils/NetWorkListener", "Event_ConnectMobileNet");
            SDKLog.error("NetWorkListener", e.getMessage());
        }
    }

    private void notifyConnectWifi() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[954] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 63635).isSupported) {
            return;
        }
        SDKLog.info("NetWorkListener", "Connect Wifi");
        try {
            synchronized (listenersLock) {
                Iterator<NetworkChangeInterface> iterator = NetWorkListener.listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onConnectWiFi();
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/network/utils/NetWorkListener", "Event_ConnectWifi");
            SDKLog.error("NetWorkListener", e.getMessage());
        }
    }

    private void notifyNetworkDisconnect() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[954] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 63634).isSupported) {
            return;
        }
        SDKLog.info("NetWorkListener", "ERROR NET");
        try {
            synchronized (listenersLock) {
                Iterator<NetworkChangeInterface> iterator = NetWorkListener.listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onNetworkDisconnect();
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/network/utils/NetWorkListener", "Event_NetWorkDisConnect");
            SDKLog.error("NetWorkListener", e.getMessage());
        }
    }

    /**
     * Stores the state even when it is unchanged, so a repeated broadcast still posts a message
     * and listeners hear the same event again. Example: right after register, skipCount is 1, so
     * the first call only sets the state and drops skipCount to 0; a second call posts message 1
     * to run 1500 ms later.
     */
    private void updateNetworkState(int state) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[953] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(Integer.valueOf(state), this, 63632).isSupported) {
            return;
        }
        synchronized (stateLock) {
            if (state != currentState) {
                previousState = currentState;
            }
            currentState = state;
            // The first change after registering is skipped; later ones are debounced
            if (skipCount <= 0) {
                pendingMessageId++;
                stateHandler.sendEmptyMessageDelayed(pendingMessageId, 1500);

            } else {
                skipCount--;
            }
        }
    }

    /**
     * Runs from handleMessage while stateLock is held, so currentState cannot change during the
     * switch; state 0 or any unknown value notifies no one.
     */
    private void handleNetworkState() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[954] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 63633).isSupported) {
            return;
        }
        switch (currentState) {
            case 0:
            default:
                break;
            case 1:
                notifyNetworkDisconnect();
                break;
            case 2:
                notifyConnectWifi();
                break;
            case 3:
                notifyConnectMobile();
                break;
        }
    }

    /**
     * Null and already present listeners are ignored; contains compares by equals, so two equal
     * listeners count as one entry.
     */
    public static void registerNetworkChangeInterface(NetworkChangeInterface inf) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[952] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(inf, null, 63624).isSupported) {
            return;
        }
        try {
            synchronized (listenersLock) {
                if ((inf != null) && (!NetWorkListener.listeners.contains(inf))) {
                    NetWorkListener.listeners.add(inf);
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/network/utils/NetWorkListener", "registerNetworkChangeInterface");
            SDKLog.error("NetWorkListener", e.getMessage());
        }
    }

    public static void unRegisterNetworkChangeInterface(NetworkChangeInterface inf) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[953] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(inf, null, 63627).isSupported) {
            return;
        }
        try {
            synchronized (listenersLock) {
                // Does nothing for null or a listener that is not in the list; the check and the
                // removal run under the same lock as iteration.
                if ((inf != null) && (NetWorkListener.listeners.contains(inf))) {
                    NetWorkListener.listeners.remove(inf);
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/network/utils/NetWorkListener", "unRegisterNetworkChangeInterface");
            SDKLog.error("NetWorkListener", e.getMessage());
        }
    }

    /**
     * The filter holds only the connectivity action; the receiver is registered before the
     * internal listener joins the shared list, with 4 passed as given to BroadcastUtils.
     */
    @SuppressLint(value = {"WrongConstant"})
    public void register() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[952] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 63622).isSupported) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        BroadcastUtils.INSTANCE.registerReceiver(this.context, this.networkReceiver, filter, 4);
        registerNetworkChangeInterface(this.networkChangeListener);
    }

    /**
     * Replaces any earlier callback; passing null stops the restore calls from the internal
     * listener.
     */
    public void setNetworkCallback(NetworkCallback callback) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[952] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(callback, this, 63620).isSupported) {
            return;
        }
        this.networkCallback = callback;
    }

    public void unRegister() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[952] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 63623).isSupported) {
            return;
        }
        // Removed before unregistering the receiver, so the listener leaves the list even if
        // unregisterReceiver throws; skipCount is reset only when unregisterReceiver succeeds,
        // since it follows it in the same try.
        unRegisterNetworkChangeInterface(this.networkChangeListener);
        try {
            this.context.unregisterReceiver(this.networkReceiver);
            synchronized (this.stateLock) {
                this.skipCount = 1;
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/network/utils/NetWorkListener", "unRegister");
            SDKLog.exception("NetWorkListener", e);
        }
    }

    public interface NetworkChangeInterface {
        void onConnectMobile();

        void onConnectWiFi();

        void onNetworkDisconnect();
    }
}
