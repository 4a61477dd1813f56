/*
 * Client-side binder stub for a named key/value store. Reads, lookups, flushes and client
 * connections go straight to the wrapped IpcTransfer.Server, while successful transactions and
 * remote change notices are passed to locally registered listeners through notifyListeners.
 * Listeners live in a list that is guarded by locking the list itself. Each overridden method
 * first tests one bit of SwordSwitches.switches7, and when that bit is set and SwordProxy reports
 * the call as supported, the proxy's result replaces the normal body.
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
import com.tencent.qqmusic.splib.logging.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementation of Client. Use AIDL to communicate with server.
 * <p>
 * See {@link SimpleServerIpc}
 */
public class SimpleClientIpc extends IpcTransactor.Stub {
    private static final String TAG = "SimpleIpcServerTransfer";

    /**
     * Every store call is delegated here and never null-checked, so the constructor argument must
     * be non-null before any binder call arrives.
     */
    private final IpcTransfer.Server server;

    /**
     * Callbacks for committed transactions; all access synchronizes on this list, and
     * registerListener keeps it free of duplicates.
     */
    @NonNull
    private final List<IKeyValueFile.Listener> listeners;

    public SimpleClientIpc(IpcTransfer.Server server) {
        this.server = server;

        listeners = new ArrayList<>();
    }

    /**
     * Calls every registered listener in registration order while holding the list lock; a
     * listener that registers or unregisters from inside its callback on the same thread would
     * change the list mid-iteration and get a ConcurrentModificationException.
     */
    private void notifyListeners(@NonNull String spName, @NonNull Transaction transaction, boolean isRemote) {
        byte[] switches7 = SwordSwitches.switches7;
        // The bit is read by shifting the byte right and masking with 1; the body is skipped only
        // when the bit is set and the proxy says it handled the arguments.
        if (switches7 != null && (switches7[1110] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{spName, transaction, isRemote}, this, 76088).isSupported) {
            return;
        }

        synchronized (listeners) {
            for (IKeyValueFile.Listener listener : listeners) {
                listener.onTransactCommitted(spName, transaction, isRemote);
            }
        }
    }

    @Override
    public boolean contains(@NonNull String spName, @NonNull String key) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1109] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{spName, key}, this, 76078);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // The server's answer is returned unchanged, and a RemoteException from it propagates to
        // the caller.
        return server.contains(spName, key);
    }

    @Override
    public void flush() throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1109] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 76079).isSupported) {
            return;
        }

        server.flush();
    }

    @Override
    public void onClientConnection(@NonNull IBinder token, int processId) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1110] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{token, processId}, this, 76084).isSupported) {
            return;
        }

        server.onClientConnection(token, processId);
    }

    @Override
    public void onRemoteValueChanged(@NonNull String spName, @NonNull List<OpUnit> ops) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1110] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{spName, ops}, this, 76086).isSupported) {
            return;
        }

        // The format arguments are only used when debug priority 2 passes Logger.canLog; with the
        // default level 3 this log is skipped.
        if (Logger.canLog(2)) {
            Logger.d(TAG, "[onRemoteValueChanged] enter. spName: %s, keys: %s", spName, ops);
        }
        // Remote changes are wrapped in a new Transaction and flagged isRemote = true, so
        // listeners can tell them apart from commits made through transact.
        notifyListeners(spName, new Transaction(ops), true);
    }

    @Override
    @Nullable
    public Object read(@NonNull String spName, @NonNull String key, int valueType, @Nullable Object defaultValue) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1109] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{spName, key, valueType, defaultValue}, this, 76075);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        // defaultValue is forwarded so the server decides what comes back for a missing key.
        return server.read(spName, key, valueType, defaultValue);
    }

    @NonNull
    @Override
    public Map<String, ?> readAll(@NonNull String spName) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1109] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(spName, this, 76076);
            if (proxyResult.isSupported) {
                return (Map<String, ?>) proxyResult.result;
            }
        }
        return server.readAll(spName);
    }

    @Override
    public void registerListener(@NonNull IKeyValueFile.Listener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1109] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 76080).isSupported) {
            return;
        }

        synchronized (listeners) {
            // Duplicate registration is ignored; contains uses equals, so two equal listener
            // objects count as one.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public boolean transact(@NonNull String spName, @NonNull Transaction transaction, boolean commit) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1108] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{spName, transaction, commit}, this, 76070);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        // Listeners hear only about transactions the server accepted; a false result or a
        // RemoteException skips notification.
        boolean success = server.transact(spName, transaction, commit);
        if (success) {
            // The commit flag fills the third argument of onTransactCommitted, the same slot that
            // onRemoteValueChanged fills with true.
            notifyListeners(spName, transaction, commit);
        }
        return success;
    }

    @Override
    public void unregisterListener(@NonNull IKeyValueFile.Listener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1110] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 76083).isSupported) {
            return;
        }

        synchronized (listeners) {
            // Removing a listener that was never registered is a no-op; at most one entry can
            // match because registration rejects duplicates.
            listeners.remove(listener);
        }
    }
}
