/*
 * Keeps one process-wide record of the device's network state and passes each change on to
 * registered listeners. After setAppContext stores the application context, getInstance builds the
 * singleton, which starts its own handler thread. registerToReceiveNotificationsAlways then posts
 * onto that thread the creation of a NetworkChangeNotifierAutoDetect, whose observer callbacks
 * feed the notify methods here. Connection-type changes and new connections both end in
 * updateCurrentNetType, which caches the current type and a derived network id and reports them to
 * type listeners. Each method first tests a bit in SwordSwitches.switches7; when the bit is set
 * and SwordProxy reports the call as supported, the proxy's result replaces the method's own body.
 */
package com.tencent.qqmusic.xquic.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.xquic.log.QLog;
import com.tencent.qqmusic.xquic.net.callback.INetworkChangeListener;
import com.tencent.qqmusic.xquic.net.callback.INetworkFullChangeListener;
import com.tencent.qqmusic.xquic.net.callback.INetworkTypeChangeListener;
import com.tencent.qqmusic.xquic.utils.ReadWriteLockUtils;
import com.tencent.qqmusic.xquic.utils.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.jetbrains.annotations.NotNull;

public class NetworkChangeNotifier {
    private static final String NULL = "null";
    /**
     * Joins the three parts of the id built by generate, for example type, operator and wifi id.
     */
    private static final String SEPARATOR = "_";
    private static final String TAG = "NetworkChangeNotifier";
    /**
     * Holds the application context from setAppContext. It stays null until that call, and
     * checkAppContext, getWifiSSID and the constructor all test it.
     */
    private static Context appContext;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance to another thread.
     */
    private static volatile NetworkChangeNotifier sInstance;
    /**
     * Guards mNetworkChangeListeners: additions and removals take the write side, and notification
     * loops take the read side.
     */
    private static final ReentrantReadWriteLock mNetWorkChangeRWL = new ReentrantReadWriteLock();
    /**
     * Guards mNetworkTypeChangeListeners in the same way, apart from the lock for the full-change
     * list, so the two kinds of listener do not block each other.
     */
    private static final ReentrantReadWriteLock mNetWorkTypeChangeRWL = new ReentrantReadWriteLock();
    /**
     * Created lazily on the handler thread by setAutoDetectConnectivityStateInternal and cleared
     * by unRegisterToReceiveNotificationsAlways. While it is null, the static getters fall back to
     * 0, -1 or an empty array.
     */
    private NetworkChangeNotifierAutoDetect mAutoDetector;
    /**
     * Bound to mHandlerThread's looper. It is only created when an app context existed at the
     * moment the singleton was built.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private final List<INetworkChangeListener> mNetworkChangeListeners = new ArrayList<>();
    private final List<INetworkTypeChangeListener> mNetworkTypeChangeListeners = new ArrayList<>();
    /**
     * Last type stored by updateCurrentNetType, starting at 0. generate, getCurrentConnectionType
     * and getCurrentNetworkType read it without taking a lock.
     */
    private int mCurrentConnectionType = 0;
    /**
     * Reset to "NET_ID_INVALID" on every type change, and rebuilt by generate unless the new type
     * is -1.
     */
    private String mCurrentNetworkId = "NET_ID_INVALID";
    /**
     * Uses -1 to mean no network. It is reset only when a disconnect arrives for the same id.
     */
    private long mCurrentNetId = -1;

    // Builds a network id of the form "<type>_<operator>_<wifiNetworkId>"
    private String generate() {
        // When the switch bit is set and the proxy supports the call, the proxy's string is
        // returned and no id is built here.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[727] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 73017);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Reads the cached type, so the caller must store the new type first; updateCurrentNetType
        // assigns it before calling this.
        int connectionType = this.mCurrentConnectionType;
        boolean isMobileNetworkConnection = NetworkUtils.isMobileNetworkConnection(connectionType);
        boolean isWifiNetworkConnection = NetworkUtils.isWifiNetworkConnection(connectionType);
        String wifiPart = "null";
        // The operator is looked up only for mobile types and the wifi id only for wifi types; any
        // part that does not apply stays "null". A mobile type yields "<type>_<operator>_null", a
        // wifi type "<type>_null_<wifiId>", and any other type "<type>_null_null".
        String operatorPart = isMobileNetworkConnection ? NetworkUtils.getDeviceOperation() : wifiPart;
        if (isWifiNetworkConnection) {
            wifiPart = NetworkUtils.getNetworkId();
        }
        return TextUtils.join(SEPARATOR, connectionType + "", operatorPart, wifiPart);
    }

    private void initHandlerThread() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[719] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72959).isSupported) {
            return;
        }
        // Guarded so that a second call neither starts another thread nor replaces the handler.
        if (this.mHandlerThread == null) {
            HandlerThread handlerThread = new HandlerThread("XQuic-NetworkChangeNotifier");
            this.mHandlerThread = handlerThread;
            handlerThread.start();
            // Every later piece of detector work is posted through this handler, so it runs on
            // this single thread, one task at a time.
            this.mHandler = new Handler(this.mHandlerThread.getLooper());
        }
    }

    public static void registerToReceiveNotificationsAlways() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[720] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, null, 72963).isSupported) {
            return;
        }
        // getInstance may build the singleton here. setAppContext must already have run, or the
        // instance has no handler to post the registration to.
        getInstance().setAutoDetectConnectivityState(new RegistrationPolicyAlwaysRegister());
    }

    public static void setAppContext(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[718] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(context, null, 72948).isSupported) {
            return;
        }
        // A null context is ignored, and any context stored earlier is kept.
        if (context != null) {
            // Storing the application context means this static field never keeps a shorter-lived
            // Context such as an Activity.
            appContext = context.getApplicationContext();
        }
    }

    private void setAutoDetectConnectivityState(final RegistrationPolicy registrationPolicy) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[720] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(registrationPolicy, this, 72966).isSupported) {
            return;
        }
        // Posting makes this return at once. The detector is built later on the handler thread, so
        // getters called straight afterwards can still see a null detector and return their
        // defaults.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || ((switches7[733] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(registrationPolicy, NetworkChangeNotifier.this, 73069).isSupported) {
                    // Runs on the handler thread, so building the detector never happens on the
                    // caller's thread.
                    NetworkChangeNotifier.this.setAutoDetectConnectivityStateInternal(registrationPolicy);
                }
            }
        });
    }

    @TargetApi(21)
    private void setAutoDetectConnectivityStateInternal(RegistrationPolicy registrationPolicy) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[721] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(registrationPolicy, this, 72970).isSupported) {
            return;
        }
        QLog.d(TAG, "setAutoDetectConnectivityStateInternal");
        // Only the first registration builds a detector. Later calls, even with another policy, do
        // nothing until unRegisterToReceiveNotificationsAlways clears it.
        if (this.mAutoDetector == null) {
            // Each observer callback below forwards into the notifier's own notify methods. The
            // handler thread's looper and the chosen policy are handed to the detector alongside
            // it.
            NetworkChangeNotifierAutoDetect networkChangeNotifierAutoDetect = new NetworkChangeNotifierAutoDetect(new NetworkChangeNotifierAutoDetect.Observer() {
                @Override
                public void onConnectionSubtypeChanged(int connectionSubtype) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 == null || ((switches7[716] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(connectionSubtype), this, 72936).isSupported) {
                        // Subtype changes reach only listeners that implement
                        // INetworkFullChangeListener.
                        NetworkChangeNotifier.this.notifyObserversOfConnectionSubtypeChange(connectionSubtype);
                    }
                }

                @Override
                public void onConnectionTypeChanged(int connectionType) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 == null || ((switches7[716] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(connectionType), this, 72935).isSupported) {
                        // Goes through updateCurrentConnectionType, which first tells full
                        // listeners and then refreshes the cached type and id for type listeners.
                        NetworkChangeNotifier.this.updateCurrentConnectionType(connectionType);
                    }
                }

                @Override
                public void onNetworkConnect(long netId, int connectionType) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 == null || (switches7[717] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(netId), Integer.valueOf(connectionType)}, this, 72937).isSupported) {
                        NetworkChangeNotifier.this.notifyObserversOfNetworkConnect(netId, connectionType);
                    }
                }

                @Override
                public void onNetworkDisconnect(long netId) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 == null || ((switches7[717] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(netId), this, 72942).isSupported) {
                        QLog.d(NetworkChangeNotifier.TAG, "onNetworkDisconnect, netId:" + netId);
                        // The cached id is cleared only when the network that dropped is the one
                        // cached. A disconnect for any other id leaves it unchanged.
                        if (NetworkChangeNotifier.this.mCurrentNetId == netId) {
                            NetworkChangeNotifier.this.mCurrentNetId = -1L;
                        }
                        NetworkChangeNotifier.this.notifyObserversOfNetworkDisconnect(netId);
                    }
                }

                @Override
                public void onNetworkSoonToDisconnect(long netId) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 == null || ((switches7[717] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(netId), this, 72938).isSupported) {
                        QLog.d(NetworkChangeNotifier.TAG, "onNetworkSoonToDisconnect, netId:" + netId);
                        // Only logs and forwards. The cached state is left unchanged, because the
                        // network has not yet gone.
                        NetworkChangeNotifier.this.notifyObserversOfNetworkSoonToDisconnect(netId);
                    }
                }

                @Override
                public void purgeActiveNetworkList(long[] activeNetIds) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 == null || (switches7[718] & 1) <= 0 || !SwordProxy.proxyOneArg(activeNetIds, this, 72945).isSupported) {
                        QLog.d(NetworkChangeNotifier.TAG, "purgeActiveNetworkList, activeNetIds:" + Arrays.toString(activeNetIds));
                        // The id array is passed to full listeners unchanged, including when it is
                        // empty.
                        NetworkChangeNotifier.this.notifyObserversToPurgeActiveNetworkList(activeNetIds);
                    }
                }
            }, this.mHandler.getLooper(), registrationPolicy);
            // Assigned before the seeding calls below, so that getCurrentDefaultNetId, which is
            // called while notifying full listeners, already sees this detector.
            this.mAutoDetector = networkChangeNotifierAutoDetect;
            // Seeds the cached type, the network id and all listeners from the detector's current
            // state. Listeners therefore learn the starting type and subtype even if no change
            // event ever arrives.
            NetworkState currentNetworkState = networkChangeNotifierAutoDetect.getCurrentNetworkState();
            updateCurrentConnectionType(currentNetworkState.getConnectionType());
            notifyObserversOfConnectionSubtypeChange(currentNetworkState.getConnectionSubtype());
        }
    }

    public static boolean checkAppContext() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[718] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 72951);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Logs and returns false when setAppContext has not yet stored a context. getWifiSSID
        // relies on this check before it touches the context.
        if (getAppContext() == null) {
            QLog.e(TAG, "checkAppContext fail, app context == null");
            return false;
        }
        return true;
    }

    public static int getCurrentConnectionSubtype() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[729] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 73035);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Returns 0 while no detector exists, meaning before registration or after unregistering.
        if (getInstance().mAutoDetector == null) {
            return 0;
        }
        return getInstance().mAutoDetector.getCurrentNetworkState().getConnectionSubtype();
    }

    public static int getCurrentConnectionType() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[729] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 73034);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Returns the cached field and does not ask the detector. Before any update it is the
        // initial 0.
        return getInstance().mCurrentConnectionType;
    }

    public static long getCurrentDefaultNetId() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[729] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 73037);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        // Returns -1 while no detector exists, the same value mCurrentNetId uses for no network.
        if (getInstance().mAutoDetector == null) {
            return -1L;
        }
        // Evaluated anew on each call. updateCurrentConnectionType relies on this to attach the
        // current default id to every type change.
        return getInstance().mAutoDetector.getDefaultNetId();
    }

    public static int getCurrentNetworkType() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[720] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 72965);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Reads the same field as getCurrentConnectionType, so the two getters always agree.
        return getInstance().mCurrentConnectionType;
    }

    public static long[] getCurrentNetworksAndTypes() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[729] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 73038);
            if (result.isSupported) {
                return (long[]) result.result;
            }
        }
        // Gives an empty array rather than null when no detector exists, so callers can iterate
        // without a null check.
        long[] networksAndTypes = getInstance().mAutoDetector == null ? new long[0] : getInstance().mAutoDetector.getNetworksAndTypes();
        QLog.d(TAG, "getCurrentNetworksAndTypes : " + Arrays.toString(networksAndTypes));
        return networksAndTypes;
    }

    public static Context getAppContext() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[718] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 72950);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        return appContext;
    }

    public static NetworkChangeNotifier getInstance() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[718] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 72949);
            if (result.isSupported) {
                return (NetworkChangeNotifier) result.result;
            }
        }
        // Double-checked locking: the unsynchronized test avoids locking once the instance exists,
        // and the second test inside the lock stops two threads from both building one.
        if (sInstance == null) {
            synchronized (NetworkChangeNotifier.class) {
                if (sInstance == null) {
                    sInstance = new NetworkChangeNotifier();
                }
            }
        }
        return sInstance;
    }

    public static String getWifiSSID() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[728] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 73029);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String wifiSsid = "";
        if (checkAppContext()) {
            // Passing a null receiver registers nothing. Android returns the last sticky broadcast
            // for this action, or null if none has been sent.
            Intent intent = getAppContext().registerReceiver(null, new IntentFilter("android.net.wifi.STATE_CHANGE"));
            if (intent != null) {
                WifiInfo wifiInfo = (WifiInfo) intent.getParcelableExtra("wifiInfo");
                if (wifiInfo != null) {
                    String ssid = wifiInfo.getSSID();
                    // A null SSID or the "<unknown ssid>" placeholder leaves the result as the
                    // empty string.
                    if (ssid != null && !ssid.equals("<unknown ssid>")) {
                        wifiSsid = ssid;
                    }
                }
                return wifiSsid;
            }
            // No sticky broadcast is available, so there is no SSID to report.
            return "";
        }
        return "";
    }

    /**
     * Private, so instances are made only through getInstance. Without an app context the handler
     * thread is never started, and mHandler stays null for the life of this singleton.
     */
    private NetworkChangeNotifier() {
        if (getAppContext() == null) {
            QLog.e(TAG, "create NetworkChangeNotifier failed, app context null!!!");
        } else {
            initHandlerThread();
        }
    }

    private void notifyObserversOfConnectionSubtypeChange(final int connectionSubtype) {
        final byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[722] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(connectionSubtype), this, 72979).isSupported) {
            return;
        }
        QLog.d(TAG, "[notifyObserversOfConnectionSubtypeChange] connectionSubtype:" + connectionSubtype);
        // Walks the full-change list with the read side of its lock, so notifications can run
        // alongside each other but not during an add or remove.
        ReadWriteLockUtils.dealWithReadLock(mNetWorkChangeRWL, new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || ((switches7[732] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(connectionSubtype), NetworkChangeNotifier.this, 73060).isSupported) {
                    for (INetworkChangeListener listener : NetworkChangeNotifier.this.mNetworkChangeListeners) {
                        // Plain INetworkChangeListener instances are skipped, because only the
                        // full interface declares onConnectionSubtypeChanged.
                        if (listener instanceof INetworkFullChangeListener) {
                            ((INetworkFullChangeListener) listener).onConnectionSubtypeChanged(connectionSubtype);
                        }
                    }
                }
            }
        });
    }

    private void notifyObserversOfNetworkConnect(final long netId, final int connectionType) {
        final byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[722] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(netId), Integer.valueOf(connectionType)}, this, 72981).isSupported) {
            return;
        }
        QLog.d(TAG, "[notifyObserversOfNetworkConnect] netId:" + netId + " connectionType:" + connectionType);
        ReadWriteLockUtils.dealWithReadLock(mNetWorkChangeRWL, new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || (switches7[732] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(netId), Integer.valueOf(connectionType)}, NetworkChangeNotifier.this, 73057).isSupported) {
                    for (INetworkChangeListener listener : NetworkChangeNotifier.this.mNetworkChangeListeners) {
                        // Unlike subtype and type changes, connect events reach every listener on
                        // the list, full or not.
                        listener.onNetworkConnect(netId, connectionType);
                    }
                }
            }
        });
        // Runs after the full-change listeners have been told of the connection. Type listeners
        // therefore hear about the new type only after onNetworkConnect has reached every
        // full-change listener.
        updateCurrentNetType(connectionType);
    }

    private void notifyObserversOfNetworkDisconnect(final long netId) {
        final byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[724] & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(netId), this, 72993).isSupported) {
            return;
        }
        QLog.d(TAG, "[notifyObserversOfNetworkDisconnect] netId:" + netId);
        ReadWriteLockUtils.dealWithReadLock(mNetWorkChangeRWL, new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || ((switches7[731] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(netId), NetworkChangeNotifier.this, 73054).isSupported) {
                    for (INetworkChangeListener listener : NetworkChangeNotifier.this.mNetworkChangeListeners) {
                        // Disconnect events reach every listener on the list. The cached
                        // mCurrentNetId was already cleared by the observer before this call.
                        listener.onNetworkDisconnect(netId);
                    }
                }
            }
        });
    }

    private void notifyObserversOfNetworkSoonToDisconnect(final long netId) {
        final byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[723] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(netId), this, 72987).isSupported) {
            return;
        }
        QLog.d(TAG, "[notifyObserversOfNetworkSoonToDisconnect] netId:" + netId);
        ReadWriteLockUtils.dealWithReadLock(mNetWorkChangeRWL, new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || ((switches7[731] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(netId), NetworkChangeNotifier.this, 73055).isSupported) {
                    for (INetworkChangeListener listener : NetworkChangeNotifier.this.mNetworkChangeListeners) {
                        // Reaches every listener on the list. No cached state changes here.
                        listener.onNetworkSoonToDisconnect(netId);
                    }
                }
            }
        });
    }

    private void notifyObserversToPurgeActiveNetworkList(final long[] activeNetIds) {
        final byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[724] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(activeNetIds, this, 72999).isSupported) {
            return;
        }
        // A null array is logged as size 0 and is still handed to full listeners unchanged.
        QLog.d(TAG, "[notifyObserversToPurgeActiveNetworkList] activeNetIds Size:" + (activeNetIds != null ? activeNetIds.length : 0));
        ReadWriteLockUtils.dealWithReadLock(mNetWorkChangeRWL, new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || ((switches7[731] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(activeNetIds, NetworkChangeNotifier.this, 73053).isSupported) {
                    for (INetworkChangeListener listener : NetworkChangeNotifier.this.mNetworkChangeListeners) {
                        // Only full listeners are told to purge, because the plain interface has
                        // no purgeActiveNetworkList.
                        if (listener instanceof INetworkFullChangeListener) {
                            ((INetworkFullChangeListener) listener).purgeActiveNetworkList(activeNetIds);
                        }
                    }
                }
            }
        });
    }

    public void addNetworkFullChangeListener(@NotNull final INetworkChangeListener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[721] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 72975).isSupported) {
            return;
        }
        ReadWriteLockUtils.dealWithWriteLock(mNetWorkChangeRWL, new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || ((switches7[733] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(listener, NetworkChangeNotifier.this, 73068).isSupported) {
                    // A listener already on the list is not added again, so it never receives the
                    // same event twice.
                    if (NetworkChangeNotifier.this.mNetworkChangeListeners.contains(listener)) {
                        return;
                    }
                    NetworkChangeNotifier.this.mNetworkChangeListeners.add(listener);
                }
            }
        });
    }

    public void addNetworkTypeChangeListener(@NotNull final INetworkTypeChangeListener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[722] & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 72977).isSupported) {
            return;
        }
        ReadWriteLockUtils.dealWithWriteLock(mNetWorkTypeChangeRWL, new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || ((switches7[733] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(listener, NetworkChangeNotifier.this, 73066).isSupported) {
                    // Uses the same duplicate check as the full-change list, but under the
                    // type-change lock.
                    if (NetworkChangeNotifier.this.mNetworkTypeChangeListeners.contains(listener)) {
                        return;
                    }
                    NetworkChangeNotifier.this.mNetworkTypeChangeListeners.add(listener);
                }
            }
        });
    }

    public void removeNetworkFullChangeListener(@NotNull final INetworkChangeListener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[721] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 72976).isSupported) {
            return;
        }
        ReadWriteLockUtils.dealWithWriteLock(mNetWorkChangeRWL, new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || ((switches7[733] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(listener, NetworkChangeNotifier.this, 73067).isSupported) {
                    // Removing a listener that is not on the list leaves the list unchanged.
                    NetworkChangeNotifier.this.mNetworkChangeListeners.remove(listener);
                }
            }
        });
    }

    public void removeNetworkTypeChangeListener(@NotNull final INetworkTypeChangeListener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[722] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 72978).isSupported) {
            return;
        }
        ReadWriteLockUtils.dealWithWriteLock(mNetWorkTypeChangeRWL, new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || ((switches7[732] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(listener, NetworkChangeNotifier.this, 73062).isSupported) {
                    // Taken under the type-change write lock, so it never overlaps a loop in
                    // updateCurrentNetType.
                    NetworkChangeNotifier.this.mNetworkTypeChangeListeners.remove(listener);
                }
            }
        });
    }

    public void unRegisterToReceiveNotificationsAlways() {
        NetworkChangeNotifierAutoDetect networkChangeNotifierAutoDetect;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[720] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72964).isSupported) {
            return;
        }
        // Destroys and clears the detector so that a later registerToReceiveNotificationsAlways
        // builds a fresh one. With no detector, the call does nothing.
        if ((networkChangeNotifierAutoDetect = this.mAutoDetector) != null) {
            networkChangeNotifierAutoDetect.destroy();
            this.mAutoDetector = null;
        }
    }

    private void updateCurrentNetType(final int connectionType) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[726] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(connectionType), this, 73012).isSupported) {
            return;
        }
        // The id is rebuilt only when the type actually changes. For example, going from 0 to a
        // wifi type stores that type, clears the id, then sets it to the string from generate.
        // Going to -1 leaves the id as "NET_ID_INVALID".
        if (this.mCurrentConnectionType != connectionType) {
            this.mCurrentNetworkId = "NET_ID_INVALID";
            this.mCurrentConnectionType = connectionType;
            if (connectionType != -1) {
                // Called after the new type is stored, because generate reads
                // mCurrentConnectionType.
                String networkId = generate();
                this.mCurrentNetworkId = networkId;
                QLog.d(TAG, "[updateCurrentConnectionType] newNetworkId:" + this.mCurrentNetworkId);
            }
        }
        // Type listeners are notified on every call, even when the type did not change; in that
        // case they get the same type and id as before.
        ReadWriteLockUtils.dealWithReadLock(mNetWorkTypeChangeRWL, new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || ((switches7[730] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, NetworkChangeNotifier.this, 73046).isSupported) {
                    for (INetworkTypeChangeListener listener : NetworkChangeNotifier.this.mNetworkTypeChangeListeners) {
                        // Null entries on the list are skipped instead of being called.
                        if (listener != null) {
                            listener.onNetworkTypeChange(NetworkChangeNotifier.this.mCurrentConnectionType, NetworkChangeNotifier.this.mCurrentNetworkId);
                        }
                    }
                }
            }
        });
    }

    private void updateCurrentConnectionType(final int connectionType) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[726] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(connectionType), this, 73010).isSupported) {
            return;
        }
        QLog.d(TAG, "[updateCurrentConnectionType] newConnectionType:" + connectionType);
        // Full listeners are told first, under the full-change lock. Only after that does
        // updateCurrentNetType store the new type and tell type listeners.
        ReadWriteLockUtils.dealWithReadLock(mNetWorkChangeRWL, new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || ((switches7[731] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(connectionType), NetworkChangeNotifier.this, 73050).isSupported) {
                    for (INetworkChangeListener listener : NetworkChangeNotifier.this.mNetworkChangeListeners) {
                        if (listener instanceof INetworkFullChangeListener) {
                            ((INetworkFullChangeListener) listener).onConnectionTypeChanged(connectionType, NetworkChangeNotifier.getCurrentDefaultNetId());
                        }
                    }
                }
            }
        });
        // Shared with the connect path: both routes cache the type, rebuild the id if it changed,
        // and notify type listeners.
        updateCurrentNetType(connectionType);
    }
}
