/*
 * Keeps a snapshot of the default network's state and compares each new reading with it, so the
 * Observer hears of real type and subtype changes rather than every broadcast. The constructor
 * takes the first snapshot and then hands itself to the RegistrationPolicy. register first reports
 * any change missed while stopped, then adds the broadcast receiver and, on API 21+, a network
 * callback. The callback posts its events to the handler, and they are dropped once mRegistered is
 * false. getNetworksAndTypes and getDefaultNetId answer on demand from the same
 * ConnectivityManager.
 */
package com.tencent.qqmusic.xquic.net;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqmusic.xquic.log.QLog;

/**
 * Watches the system's connectivity and reports changes to an {@link Observer}.
 * Default-network type and subtype changes come from the CONNECTIVITY_ACTION broadcast; per-network
 * connect, soon-to-disconnect and disconnect events come from a ConnectivityManager network callback
 * (API 21+). Every callback is delivered on the looper given to the constructor, which is also the
 * thread the detector must be built, registered and destroyed on. When listening starts or stops is
 * left to the {@link RegistrationPolicy}.
 */
public class NetworkChangeNotifierAutoDetect extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeNotifierAutoDetect";

    public interface Observer {
        void onConnectionTypeChanged(int connectionType);

        void onConnectionSubtypeChanged(int connectionSubtype);

        void onNetworkConnect(long netId, int connectionType);

        void onNetworkSoonToDisconnect(long netId);

        void onNetworkDisconnect(long netId);

        /**
         * Every network not in activeNetIds is gone; listeners drop what they keep for it.
         */
        void purgeActiveNetworkList(long[] activeNetIds);
    }

    private final Observer mObserver;
    /**
     * Built on the constructor's looper; the receiver is registered with it and the network
     * callback posts through it, which places those deliveries on that looper.
     */
    private final Handler mHandler;
    private final RegistrationPolicy mRegistrationPolicy;
    private final Context mContext;
    private final ConnectivityManager mConnectivityManager;
    /**
     * Wraps the possibly null manager; it is passed to NetworkUtils.getAllNetworksFiltered and
     * used for the capability and VPN-bind checks.
     */
    private final ConnectivityManagerDelegate mConnectivityManagerDelegate;
    private final IntentFilter mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    /**
     * Non-null only between a successful registerNetworkCallback and unregister.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    /**
     * The last state seen; connectionTypeChanged compares the new reading with it and then
     * replaces it.
     */
    private NetworkState mNetworkState;
    /**
     * True from register until unregister. The posted runnables check it, so events queued before
     * unregister are dropped.
     */
    private boolean mRegistered;
    /**
     * The CONNECTIVITY_ACTION broadcast is sticky, so registering delivers the last one at once; that
     * one carries no change and is skipped.
     */
    private boolean mIgnoreNextBroadcast;

    public NetworkChangeNotifierAutoDetect(Observer observer, Looper looper, RegistrationPolicy policy) {
        mObserver = observer;
        mHandler = new Handler(looper);
        mRegistrationPolicy = policy;
        // Without an app context the manager stays null: register returns early,
        // getCurrentNetworkState reports disconnected, and the queries return empty or -1.
        mContext = NetworkChangeNotifier.getAppContext();
        mConnectivityManager = mContext == null ? null
                : (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mConnectivityManagerDelegate = new ConnectivityManagerDelegate(mConnectivityManager);
        mNetworkState = getCurrentNetworkState();
        // The snapshot is taken before the policy receives this object, so any register it
        // triggers compares against a non-null state.
        mRegistrationPolicy.init(this);
    }

    public void destroy() {
        mRegistrationPolicy.destroy();
        unregister();
    }

    /**
     * Starts listening. A change that happened while not listening is reported first.
     */
    public void register() {
        if (mRegistered || mContext == null) {
            return;
        }
        // Compares the current state with the snapshot kept while stopped, so a switch made during
        // that time, such as from Wi-Fi to mobile, is reported first.
        connectionTypeChanged();
        // registerReceiver returns the sticky intent when there is one, and a non-null result
        // means that stale broadcast will reach onReceive, so the flag skips it once.
        mIgnoreNextBroadcast = mContext.registerReceiver(this, mIntentFilter, null, mHandler) != null;
        mRegistered = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mConnectivityManager != null) {
            registerNetworkCallback();
            // The observer may still hold netIds from before registering that are gone by now, so
            // the current list is sent.
            mObserver.purgeActiveNetworkList(getActiveNetIds());
        }
    }

    public void unregister() {
        if (!mRegistered) {
            return;
        }
        try {
            // mContext is non-null here, because register sets mRegistered only after checking it.
            // An IllegalArgumentException is logged so the rest of the teardown still runs.
            mContext.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            QLog.e(TAG, "unregisterReceiver: " + e);
        }
        mRegistered = false;
        // mNetworkCallback is set only after a successful registration on a non-null manager, so
        // mConnectivityManager is non-null here.
        if (mNetworkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            } catch (RuntimeException e) {
                QLog.e(TAG, "unregisterNetworkCallback: " + e);
            }
            mNetworkCallback = null;
        }
    }

    public NetworkState getCurrentNetworkState() {
        NetworkInfo networkInfo = null;
        try {
            networkInfo = mConnectivityManager == null ? null : mConnectivityManager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            QLog.e(TAG, "getActiveNetworkInfo: " + e);
        }
        if (networkInfo == null || !networkInfo.isConnected()) {
            // A missing or disconnected active network gives type and subtype -1, so losing the
            // connection counts as a type change.
            return new NetworkState(false, -1, -1);
        }
        return new NetworkState(true, networkInfo.getType(), networkInfo.getSubtype());
    }

    /**
     * The id of the default network, -1 when there is none or before API 21.
     */
    public long getDefaultNetId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return -1L;
        }
        Network network = getDefaultNetwork();
        return network == null ? -1L : NetworkUtils.networkToNetId(network);
    }

    /**
     * Pairs of (netId, connection type) for every usable network, flattened into one array.
     */
    public long[] getNetworksAndTypes() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || mConnectivityManager == null) {
            return new long[0];
        }
        Network[] networks = NetworkUtils.getAllNetworksFiltered(mConnectivityManagerDelegate, null);
        if (networks == null) {
            return new long[0];
        }
        // Two slots per network: networks A and B give [idA, typeA, idB, typeB].
        long[] networksAndTypes = new long[networks.length * 2];
        int index = 0;
        for (Network network : networks) {
            networksAndTypes[index++] = NetworkUtils.networkToNetId(network);
            networksAndTypes[index++] = getConnectionType(network);
        }
        return networksAndTypes;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Consumes the one sticky broadcast flagged in register.
        if (mIgnoreNextBroadcast) {
            mIgnoreNextBroadcast = false;
            return;
        }
        connectionTypeChanged();
    }

    private void connectionTypeChanged() {
        NetworkState networkState = getCurrentNetworkState();
        // A type change reports the subtype too, through the second check. Wi-Fi to LTE gives
        // onConnectionTypeChanged then onConnectionSubtypeChanged, while a subtype-only change
        // gives just the second call.
        if (networkState.getConnectionType() != mNetworkState.getConnectionType()) {
            QLog.d(TAG, "connection type changed: " + networkState.getConnectionType());
            mObserver.onConnectionTypeChanged(networkState.getConnectionType());
        }
        if (networkState.getConnectionType() != mNetworkState.getConnectionType()
                || networkState.getConnectionSubtype() != mNetworkState.getConnectionSubtype()) {
            mObserver.onConnectionSubtypeChanged(networkState.getConnectionSubtype());
        }
        mNetworkState = networkState;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Network getDefaultNetwork() {
        if (mConnectivityManager == null) {
            return null;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return mConnectivityManager.getActiveNetwork();
            }
            // Before API 23 the default network is the connected one whose type matches the active
            // network info.
            NetworkInfo activeInfo = mConnectivityManager.getActiveNetworkInfo();
            if (activeInfo == null) {
                return null;
            }
            for (Network network : mConnectivityManagerDelegate.getAllNetworksUnfiltered()) {
                NetworkInfo info = mConnectivityManager.getNetworkInfo(network);
                // The first match wins; if two networks share the active type, the earlier one in
                // the list is returned.
                if (info != null && info.getType() == activeInfo.getType()) {
                    return network;
                }
            }
        } catch (RuntimeException e) {
            QLog.e(TAG, "getDefaultNetwork: " + e);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private int getConnectionType(Network network) {
        NetworkInfo networkInfo = null;
        try {
            networkInfo = mConnectivityManager.getNetworkInfo(network);
            // A VPN runs over the default network, whose type is the one that counts.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                networkInfo = mConnectivityManager.getActiveNetworkInfo();
            }
        } catch (RuntimeException e) {
            QLog.e(TAG, "getNetworkInfo: " + e);
        }
        // A null info, from an unknown network or a caught exception, counts as CONNECTION_NONE.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NetworkState.CONNECTION_NONE;
        }
        return NetworkState.convertToConnectionType(networkInfo.getType(), networkInfo.getSubtype());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private long[] getActiveNetIds() {
        // Uses the same filtered listing as getNetworksAndTypes, so the purge list and the type
        // pairs cover the same networks.
        Network[] networks = NetworkUtils.getAllNetworksFiltered(mConnectivityManagerDelegate, null);
        if (networks == null) {
            return new long[0];
        }
        long[] netIds = new long[networks.length];
        for (int i = 0; i < networks.length; i++) {
            netIds[i] = NetworkUtils.networkToNetId(networks[i]);
        }
        return netIds;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void registerNetworkCallback() {
        // Matches every network with internet access; removing NOT_VPN, which a
        // NetworkRequest.Builder includes by default, lets VPNs match too.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .build();
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(final Network network) {
                // A VPN this app cannot use is not reported.
                NetworkCapabilities capabilities = mConnectivityManagerDelegate.getNetworkCapabilities(network);
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                        && !mConnectivityManagerDelegate.vpnAccessible(network)) {
                    return;
                }
                // The netId and type are read on the callback thread when the event arrives, then
                // posted so the observer gets them on the handler's looper.
                final long netId = NetworkUtils.networkToNetId(network);
                final int connectionType = getConnectionType(network);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A callback that arrives after unregister is posted but not delivered.
                        if (mRegistered) {
                            mObserver.onNetworkConnect(netId, connectionType);
                        }
                    }
                });
            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                final long netId = NetworkUtils.networkToNetId(network);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRegistered) {
                            mObserver.onNetworkSoonToDisconnect(netId);
                        }
                    }
                });
            }

            @Override
            public void onLost(Network network) {
                final long netId = NetworkUtils.networkToNetId(network);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRegistered) {
                            mObserver.onNetworkDisconnect(netId);
                        }
                    }
                });
            }
        };
        try {
            mConnectivityManager.registerNetworkCallback(request, callback);
            // Stored only after a successful registration, so unregister never tries to remove a
            // callback the system did not accept.
            mNetworkCallback = callback;
        } catch (RuntimeException e) {
            // Too many callbacks or missing permission: type changes still come from the broadcast.
            QLog.e(TAG, "registerNetworkCallback: " + e);
        }
    }
}
