/*
 * Server-side binder stub that forwards reads, lookups, flushes, client connections and
 * transactions to the wrapped IpcTransfer.Server. After a transaction the server accepts, the
 * registered listeners are called in place while the list lock is held. Incoming
 * onRemoteValueChanged calls are rejected with an IllegalStateException, since on this side
 * changes must arrive through transact. Each overridden method can be diverted when its bit in
 * SwordSwitches.switches7 is set and SwordProxy reports the call as supported.
 */
package com.tencent.qqmusic.splib.impl;

import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.splib.IKeyValueFile;
import com.tencent.qqmusic.splib.IpcTransactor;
import com.tencent.qqmusic.splib.IpcTransfer;
import com.tencent.qqmusic.splib.OpUnit;
import com.tencent.qqmusic.splib.Transaction;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the server. Use AIDL to communicate with client.
 * <p>
 * See {@link SimpleClientIpc}
 */
public class SimpleServerIpc extends IpcTransactor.Stub {

    /**
     * Target of every forwarded call; assigned once in the constructor.
     */
    @NonNull
    private final IpcTransfer.Server server;

    /**
     * Listeners notified after successful transactions; every access synchronizes on this list.
     */
    private final List<IKeyValueFile.Listener> listeners;

    public SimpleServerIpc(@NonNull IpcTransfer.Server server) {
        this.server = server;

        listeners = new ArrayList<>();
    }

    @Override
    public boolean contains(@NonNull String spName, @NonNull String key) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1113] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{spName, key}, this, 76107);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // The result passes through unchanged, and a RemoteException propagates.
        return server.contains(spName, key);
    }

    @Override
    public void flush() throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1113] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 76108).isSupported) {
            return;
        }

        server.flush();
    }

    @Override
    public void onClientConnection(@NonNull IBinder token, int processId) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1114] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{token, processId}, this, 76114).isSupported) {
            return;
        }

        // The token and process id are passed on as received; this class keeps no record of
        // connected clients.
        server.onClientConnection(token, processId);
    }

    @Override
    public void onRemoteValueChanged(@NonNull String spName, @NonNull List<OpUnit> ops) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1114] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{spName, ops}, this, 76115).isSupported) {
            return;
        }

        // Reached whenever the proxy does not handle the call, so a client pushing changes here
        // must use transact instead.
        throw new IllegalStateException("Client must use transact to send a transaction!");
    }

    @Override
    @Nullable
    public Object read(@NonNull String spName, @NonNull String key, int valueType, @Nullable Object defaultValue) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1112] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{spName, key, valueType, defaultValue}, this, 76103);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        return server.read(spName, key, valueType, null);
    }

    @NonNull
    @Override
    public Map<String, ?> readAll(@NonNull String spName) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1113] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(spName, this, 76105);
            if (proxyResult.isSupported) {
                return (Map<String, ?>) proxyResult.result;
            }
        }
        return server.readAll(spName);
    }

    @Override
    public void registerListener(@NonNull IKeyValueFile.Listener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1113] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 76110).isSupported) {
            return;
        }

        synchronized (listeners) {
            // Duplicate registration is ignored, with equality decided by the listener's equals.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public boolean transact(@NonNull String spName, @NonNull Transaction transaction, boolean commit) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1112] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{spName, transaction, commit}, this, 76100);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        // Listeners run synchronously on the thread that called transact and inside the list lock,
        // so a slow listener delays the return value and blocks concurrent register or unregister
        // calls.
        boolean success = server.transact(spName, transaction, commit);
        if (success) {
            synchronized (listeners) {
                for (IKeyValueFile.Listener listener : listeners) {
                    listener.onTransactCommitted(spName, transaction, commit);
                }
            }
        }

        // On false, the listeners were not notified.
        return success;
    }

    @Override
    public void unregisterListener(@NonNull IKeyValueFile.Listener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1113] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 76112).isSupported) {
            return;
        }

        synchronized (listeners) {
            // Unregistering an unknown listener is a no-op.
            listeners.remove(listener);
        }
    }
}
