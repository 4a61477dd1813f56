/*
 * Serves a key-value file by sending each lookup, full read and transaction to a remote server
 * proxy while one is set, and falling back to the in-process SpSystemImpl when none is set or an
 * IPC call throws. SpManager installs the proxy through onServerConnected and clears it through
 * onServerDisconnected, both under serverLock's write lock. contains, get and transact read the
 * volatile field once without locking and use that copy. A DeadObjectException drops the proxy and
 * reloads the local file. Commits are fanned out to registered listeners when they come from the
 * local file, from the client IPC channel or from a successful remote transact.
 */
package com.tencent.qqmusic.splib;

import android.content.ComponentName;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.splib.logging.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 组合Sp：已连接服务端时通过IPC读写，否则（或IPC失败时）回退到进程内的系统Sp。
 */
/* package */ class SpCompositeImpl implements IKeyValueFile, IKeyValueFile.Listener {
    private static final String TAG = Logger.tag("SpCompositeImpl");

    /**
     * Taken from the wrapped file. It is sent with every IPC call and used to filter incoming
     * commit callbacks, which may carry other files' names.
     */
    @NonNull
    private final String spFileName;
    /**
     * Guards swapping ipcServerProxy, componentName and clientIpc together. Among readers, only
     * getAll takes the read lock; the others rely on the volatile field alone.
     */
    @NonNull
    private final ReentrantReadWriteLock serverLock = new ReentrantReadWriteLock();
    /**
     * Null means no server, and every call then goes straight to spSystem; it is checked before
     * each remote call.
     */
    @Nullable
    private volatile IpcTransfer.Server ipcServerProxy;
    @Nullable
    private ComponentName componentName;
    /**
     * Not cleared when the connection is dropped; here it is only used to unregister this instance
     * as a listener.
     */
    @Nullable
    private IpcTransactor clientIpc;
    @NonNull
    private final SpSystemImpl spSystem;

    /**
     * Guarded by synchronizing on the list itself. registerListener rejects duplicates, so each
     * listener appears at most once.
     */
    @NonNull
    private final List<IKeyValueFile.Listener> listeners = new ArrayList<>();

    /* package */ SpCompositeImpl(@NonNull SpSystemImpl spSystemImpl) {
        spFileName = spSystemImpl.getSpName();
        spSystem = spSystemImpl;
        // Registering with the local file routes its commits through onTransactCommitted to this
        // instance's listeners, even while no server is connected.
        spSystemImpl.registerListener(this);
    }

    /**
     * Forces the wrapped system file to reload. It is called after the remote server is found
     * dead, so fallback reads start from the stored file.
     */
    private void invalidateSystemCache() {
        // When bit 7 of switches7[1125] is set and SwordProxy reports the call as supported, the
        // method returns without doing its own work. Every method below opens with the same guard
        // shape, using its own index, bit and id; where a value is returned, it comes from the
        // proxy result.
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1125] >> 7 & 0x1) > 0) {
            boolean isSupport = SwordProxy.proxyOneArg(null, this, 76208).isSupported;
            if (isSupport) {
                return;
            }
        }
        String tag = TAG;
        Logger.i(tag, "[invalidateSystemCache] enter.");
        spSystem.reload();
        Logger.i(tag, "[invalidateSystemCache] done.");
    }

    /**
     * Walks a copy of the list, so a listener that registers or unregisters from inside its
     * callback does not break the loop. Callbacks run while the list's monitor is held.
     */
    private void notifyListeners(@NonNull Transaction transaction, boolean fromServer) {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1126] >> 1 & 0x1) > 0) {
            boolean isSupport = SwordProxy.proxyMoreArgs(new Object[]{transaction, Boolean.valueOf(fromServer)}, this, 76210).isSupported;
            if (isSupport) {
                return;
            }
        }
        synchronized (listeners) {
            for (IKeyValueFile.Listener listener : new ArrayList<>(listeners)) {
                listener.onTransactCommitted(spFileName, transaction, fromServer);
            }
        }
    }

    /**
     * Only a DeadObjectException tears the connection down. Any other RemoteException leaves the
     * proxy in place, so the next call tries the server again.
     */
    private void onRemoteExceptionWriteLocked(@NonNull RemoteException remoteException) {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1126] & 0x1) > 0) {
            boolean isSupport = SwordProxy.proxyOneArg(remoteException, this, 76209).isSupported;
            if (isSupport) {
                return;
            }
        }
        if (remoteException instanceof DeadObjectException) {
            // The write lock waits until any getAll still holding the read lock has released it.
            serverLock.writeLock().lock();
            Logger.w(TAG, "[onRemoteExceptionWriteLocked] dead object! clear exist server and componentName!");
            if (clientIpc != null) {
                clientIpc.unregisterListener(this);
            }
            // With the proxy cleared, every later call uses spSystem until onServerConnected
            // installs a new one. The cache reload below runs only after the lock is released.
            ipcServerProxy = null;
            componentName = null;
            serverLock.writeLock().unlock();
            //System sp发生变更
            invalidateSystemCache();
        }
    }

    /**
     * Returns the server's answer while connected. After any RemoteException it falls through to
     * the local file, so the caller gets a result either way.
     */
    @Override
    public boolean contains(@NonNull String key) {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1124] >> 5 & 0x1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(key, this, 76198);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        // Copying the volatile field once keeps the null check and the remote call on the same
        // proxy, even if another thread clears the field in between.
        IpcTransfer.Server ipcServerProxy = this.ipcServerProxy;
        if (ipcServerProxy != null) {
            try {
                boolean contains = ipcServerProxy.contains(spFileName, key);
                if (Logger.canLog(Log.VERBOSE)) {
                    Logger.d(TAG, "[contains][proxy] sp: %s, key: %s, contains: %b", spFileName, key, contains);
                }
                return contains;
            } catch (RemoteException e) {
                Logger.w(TAG, "failed to contains!", e);
                onRemoteExceptionWriteLocked(e);
            }
        }
        return spSystem.contains(key);
    }

    /**
     * A null from the server is replaced by defaultVal. For example, if read returns null and
     * defaultVal is 5, get returns 5. The local path returns whatever spSystem.get gives.
     */
    @Override
    @Nullable
    public Object get(@NonNull String key, int valueType, @Nullable Object defaultVal) {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1124] >> 2 & 0x1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, Integer.valueOf(valueType), defaultVal}, this, 76195);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }

        IpcTransfer.Server ipcServerProxy = this.ipcServerProxy;
        if (ipcServerProxy != null) {
            try {
                Object result = ipcServerProxy.read(spFileName, key, valueType, defaultVal);
                if (result == null) {
                    result = defaultVal;
                }
                if (Logger.canLog(Log.VERBOSE)) {
                    Logger.d(TAG, "[get][proxy] sp: %s, key: %s, valueType: %d, value: %s, default: %s", spFileName, key, valueType, result, defaultVal);
                }
                return result;
            } catch (RemoteException e) {
                Logger.w(TAG, "failed to read!", e);
                onRemoteExceptionWriteLocked(e);
            }
        }
        Object result = spSystem.get(key, valueType, defaultVal);
        if (Logger.canLog(Log.VERBOSE)) {
            Logger.d(TAG, "[get][system] sp: %s, key: %s, valueType: %d, value: %s, default: %s", spFileName, key, valueType, result, defaultVal);
        }
        return result;
    }

    /**
     * Unlike the other reads, this holds the read lock during the remote call, so the proxy cannot
     * be swapped mid-call. Every branch unlocks before falling back, because
     * onRemoteExceptionWriteLocked takes the write lock, and a thread still holding the read lock
     * cannot acquire the write lock of a ReentrantReadWriteLock.
     */
    @Override
    @NonNull
    public Map<String, ?> getAll() {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1124] >> 3 & 0x1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 76196);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }

        serverLock.readLock().lock();
        if (ipcServerProxy != null) {
            try {
                Map<String, ?> all = ipcServerProxy.readAll(spFileName);
                serverLock.readLock().unlock();
                Logger.d(TAG, "[getAll][proxy]");
                return all;
            } catch (RemoteException e) {
                serverLock.readLock().unlock();
                Logger.w(TAG, "failed to getAll!", e);
                onRemoteExceptionWriteLocked(e);
            }
        } else {
            serverLock.readLock().unlock();
        }

        return spSystem.getAll();
    }

    /**
     * 客户端(侧进程)回调
     *
     * @param serverProxy 服务端（主进程Sp Server)的代理
     * @param clientIpc   客户端(侧进程)的代理,用来接收主进程的应答
     * @param componentName IPC通信所用的service
     */
    /* package */ void onServerConnected(@NonNull IpcTransfer.Server serverProxy, @NonNull IpcTransactor clientIpc, @NonNull ComponentName componentName) {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1125] >> 3 & 0x1) > 0) {
            boolean isSupport = SwordProxy.proxyMoreArgs(new Object[]{serverProxy, clientIpc, componentName}, this, 76204).isSupported;
            if (isSupport) {
                return;
            }
        }
        // The server is told first, and the fields are set only if that call succeeds. A failed
        // handshake is logged and leaves the previous proxy, name and channel unchanged.
        serverLock.writeLock().lock();
        try {
            // notify server that a "connection" is ready
            // 通知主进程，可以接收应答了。
            serverProxy.onClientConnection(clientIpc.asBinder(), 0x01);
            this.ipcServerProxy = serverProxy;
            this.componentName = componentName;
            this.clientIpc = clientIpc;
            // 注册接收主进程返回数据的接口。
            clientIpc.registerListener(this);
            Logger.i(TAG, "[onServerConnected] all done. new server accepted!");
        } catch (RemoteException e) {
            Logger.e(TAG, "[onServerConnected] failed to notify server about client connection!", e);
        } finally {
            serverLock.writeLock().unlock();
        }
    }

    /* package */ void onServerDisconnected() {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1125] >> 5 & 0x1) > 0) {
            boolean isSupport = SwordProxy.proxyOneArg(null, this, 76206).isSupported;
            if (isSupport) {
                return;
            }
        }
        // Unlike the dead-object path, this clears the connection without reloading the local
        // file.
        serverLock.writeLock().lock();
        Logger.w(TAG, "[onServerDisconnected] server disconnected!");
        ipcServerProxy = null;
        componentName = null;
        if (clientIpc != null) {
            clientIpc.unregisterListener(this);
        }
        serverLock.writeLock().unlock();
    }

    /**
     * 侧进程sp修改后回调
     *
     * @param name        sp文件名
     * @param transaction ps修改到内容
     * @param fromServer  此次修改是否从服务端进程（主进程）来
     */
    @Override
    public void onTransactCommitted(@NonNull String name, @NonNull Transaction transaction, boolean fromServer) {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1125] >> 2 & 0x1) > 0) {
            boolean isSupport = SwordProxy.proxyMoreArgs(new Object[]{name, transaction, Boolean.valueOf(fromServer)}, this, 76203).isSupported;
            if (isSupport) {
                return;
            }
        }
        // Both the local file and the client IPC channel call back here. The name check drops
        // commits for other files that share the same channel.
        if (name.equals(spFileName)) {
            notifyListeners(transaction, fromServer);
        }
    }

    @Override
    public void registerListener(@NonNull IKeyValueFile.Listener listener) {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1125] & 0x1) > 0) {
            boolean isSupport = SwordProxy.proxyOneArg(listener, this, 76201).isSupported;
            if (isSupport) {
                return;
            }
        }
        synchronized (listeners) {
            // Registering a listener twice changes nothing, so each listener hears of a commit
            // once per notification.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Listeners are notified here only when the remote transact returns true. On the local path
     * this method sends no notification; listeners hear of the change only through what spSystem
     * reports to onTransactCommitted.
     */
    @Override
    public boolean transact(@NonNull Transaction transaction, boolean fromServer) {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1122] & 0x1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{transaction, Boolean.valueOf(fromServer)}, this, 76177);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        IpcTransfer.Server ipcServerProxy = this.ipcServerProxy;
        if (ipcServerProxy != null) {
            try {
                boolean ret = ipcServerProxy.transact(spFileName, transaction, fromServer);
                if (Logger.canLog(Log.VERBOSE)) {
                    Logger.d(TAG, "[transact][proxy] sp: %s, trans: %s. ret: %b", spFileName, transaction, ret);
                }
                if (ret) {
                    notifyListeners(transaction, fromServer);
                }
                return ret;
            } catch (RemoteException e) {
                Logger.w(TAG, "failed to transact!", e);
                onRemoteExceptionWriteLocked(e);
            }
        }
        // Reached when no server is set or when the remote call threw; in the second case the same
        // transaction is applied to the local file instead.
        boolean ret = spSystem.transact(transaction, fromServer);
        if (Logger.canLog(Log.VERBOSE)) {
            Logger.d(TAG, "[transact][system] sp: %s, trans: %s, ret: %b", spFileName, transaction, ret);
        }
        return ret;
    }

    @Override
    public void unregisterListener(@NonNull IKeyValueFile.Listener listener) {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1125] >> 1 & 0x1) > 0) {
            boolean isSupport = SwordProxy.proxyOneArg(listener, this, 76202).isSupported;
            if (isSupport) {
                return;
            }
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void flush() {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1124] >> 7 & 0x1) > 0) {
            boolean isSupport = SwordProxy.proxyOneArg(null, this, 76200).isSupported;
            if (isSupport) {
                return;
            }
        }
    }
}
