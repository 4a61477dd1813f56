/*
 * Sits on the client side of the cross-process preferences link. It wraps an IpcTransfer.Server
 * with an LRU cache of up to 1000 entries, keyed by spName/key, and a WorkPoolManager that holds
 * queued asynchronous transactions. Reads try the pool's pending data first, then the cache, then
 * the server. The server's answer is stored back, or a shared NULL_OPUNIT marker when the key is
 * absent. Local transactions refresh or drop cached entries, then go to the pool when async or to
 * the server when sync. Remote change notices feed the pool and evict the touched keys. Listeners
 * hear of committed local transactions and of remote changes.
 */
package com.tencent.qqmusic.splib.impl;

import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.splib.FastLruCache;
import com.tencent.qqmusic.splib.IKeyValueFile;
import com.tencent.qqmusic.splib.IpcTransactor;
import com.tencent.qqmusic.splib.IpcTransfer;
import com.tencent.qqmusic.splib.OpUnit;
import com.tencent.qqmusic.splib.OpUnitPool;
import com.tencent.qqmusic.splib.Transaction;
import com.tencent.qqmusic.splib.logging.Logger;
import com.tencent.qqmusic.splib.workpool.WorkPoolManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CacheIpcClientTransfer extends IpcTransactor.Stub {

    private static final String TAG = Logger.tag("CacheIpcClientTransfer");

    /**
     * A sentinel compared by identity. It records that the server had no value, so repeat reads of
     * a missing key skip the IPC call.
     */
    private static final OpUnit NULL_OPUNIT = new OpUnit(1, "", null, 0);
    private static final int CACHE_MAX_SIZE = 1000;  //缓存条目大小
    @NonNull private final FastLruCache<String, OpUnit> mCache = new FastLruCache<>(CACHE_MAX_SIZE);
    @NonNull private final IpcTransfer.Server mServer;
    @NonNull private final List<IKeyValueFile.Listener> listeners;
    /**
     * Holds transactions queued by async transact and answers reads about them before the server
     * or cache is asked.
     */
    WorkPoolManager mWorker;


    public CacheIpcClientTransfer(@NonNull IpcTransfer.Server server) {
        mServer = server;
        // The pool gets the same server this class reads from.
        mWorker = new WorkPoolManager(server);
        listeners = new ArrayList<>();
    }

    static String getCacheKey(String spName, String key) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1118] >> 4 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{spName, key}, null, 76149);
            if (proxyRet.isSupported) {
                return (String)proxyRet.result;
            }
        }
        // An sp name cannot hold a path separator, so each spName/key pair gets its own cache entry.
        return spName + "/" + key;
    }

    @Override
    public boolean contains(@NonNull String spName, @NonNull String key) throws RemoteException{

        byte[] switches7 = SwordSwitches.switches7;
        // When this switch bit is set and the proxy reports the call supported, its result
        // replaces the lookup below.
        if (switches7 != null && (switches7[1117] >> 4 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{spName, key}, this, 76141);
            if (proxyRet.isSupported) {
                return  (boolean)proxyRet.result;
            }
        }

        Object result = null;
        // A pending operation in the pool outranks the cache. A queued remove, operation 2,
        // answers false at once without asking the server.
        OpUnit opUnit = mWorker.getOpUnit(spName, key);
        if (opUnit == null){
            // The NULL_OPUNIT marker has null data, so a cached absence still falls through to the
            // server check.
            opUnit = mCache.get(getCacheKey(spName, key));
            if (opUnit != null) {
                result = opUnit.data;
            }
        } else if (opUnit.operation == 2) {
            return false;
        } else {
            result = opUnit.data;
        }
        // Non-null local data answers true without IPC; otherwise the server decides.
        return result != null || mServer.contains(spName, key);
    }

    void destroy(long timeout, TimeUnit unit) throws InterruptedException{
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1118] >> 3 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{timeout, unit}, this, 76148);
            if (proxyRet.isSupported) {
                return;
            }
        }

        //清理工作池，并释放缓存
        mWorker.clear(timeout, unit);
        // The cache is cleared only after the pool has been cleared, which may wait up to the
        // given timeout.
        mCache.clear();
    }

    @Override
    public void flush() throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1117] >> 5 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 76142);
            if (proxyRet.isSupported) {
                return;
            }
        }
        //先处理本地排队中的任务，再让服务端刷新
        mWorker.flush();
        mServer.flush();
    }

    FastLruCache<String, OpUnit> getCache() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1114] >> 7 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 76120);
            if (proxyRet.isSupported) {
                return (FastLruCache<String, OpUnit>)proxyRet.result;
            }
        }
        return mCache;
    }

    @Override
    public boolean isAlive() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1115] & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 76121);
            if (proxyRet.isSupported) {
                return  (boolean)proxyRet.result;
            }
        }
        // Liveness is entirely the server's.
        return mServer.isAlive();
    }

    @Override
    public void onClientConnection(@NonNull IBinder binder, int pid) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1118] >> 2 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{binder, pid}, this, 76147);
            if (proxyRet.isSupported) {
                return;
            }
        }
        // Only forwarded; no client-side state changes on a new connection.
        mServer.onClientConnection(binder, pid);
    }

    @Override
    public void onRemoteValueChanged(@NonNull String spName, @NonNull List<OpUnit> keys) throws
            RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1115] >> 1 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{spName, keys}, this, 76122);
            if (proxyRet.isSupported) {
                return;
            }
        }

        if (Logger.canLog(2)) {
            Logger.d(TAG, "[onRemoteValueChanged] enter. spName: %s, keys: %s", spName, keys);
        }
        // The pool hears of the change before the cache entries are evicted.
        mWorker.notifyTransaction(spName, keys);
        for (OpUnit opUnit : keys) {
            final String cacheKey = getCacheKey(spName, opUnit.key);
            mCache.remove(cacheKey); //只保证get刷新后的实时性，不主动刷新PUT
        }

        // Wraps the received list in a new Transaction, and listeners are always told async is
        // true for remote changes.
        Transaction trans = new Transaction(keys);
        synchronized (listeners) {
            // The live list is iterated under the lock, so a callback must not register or
            // unregister listeners.
            for (IKeyValueFile.Listener l : listeners) {
                l.onTransactCommitted(spName, trans, true);
            }
        }
    }

    @Nullable @Override
    public Object read(@NonNull String spName, @NonNull String key,
                       int valueType, @Nullable Object defaultValue)
            throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1115] >> 5 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{spName, key, valueType, defaultValue}, this, 76126);
            if (proxyRet.isSupported) {
                return  proxyRet.result;
            }
        }

        if (Logger.canLog(2)) {
            Logger.d(TAG, "read. sp: " + spName + ";key " + key + ";valueType " + valueType+";default "+defaultValue);
        }
        // Data still waiting in the pool is the newest value. It is cached as a put unit with the
        // caller's valueType and returned without IPC.
        final Object transactionData = mWorker.getTransactionData(spName, key);
        if (transactionData != null) {
            final OpUnit usOp = OpUnitPool.obtain(1, key, transactionData, valueType);

            mCache.put(getCacheKey(spName, key), usOp);
            return  transactionData;
        }
        final OpUnit unit;
        Object result;
        final String cacheKey = getCacheKey(spName, key);
        unit = mCache.get(cacheKey);
        if (unit != null) {
            // An identity match with the sentinel means a known absence, so this call's own
            // default is returned.
            if (unit == NULL_OPUNIT) {
                return defaultValue;
            }
            // A cached value of another type is not returned; the warning is logged and the read
            // falls through to the server.
            if (unit.valueType != valueType) {
                Logger.w(TAG, "[read] valueType mismatch! cache: %d, expect: %d.",
                        unit.valueType, valueType);
            } else {
                return unit.data;
            }
        }
        // A null default is passed so that a null answer means the key is absent, and the caller's
        // default is applied locally. For example, a missing key with default 5 caches NULL_OPUNIT
        // and returns 5.
        result = mServer.read(spName, key, valueType, null);
        if (result != null) {
            final OpUnit remoteOpUnit = OpUnitPool.obtain(1, key, result, valueType);
            mCache.put(cacheKey, remoteOpUnit);
        } else {
            mCache.put(cacheKey, NULL_OPUNIT);
            result = defaultValue;
        }
        if (Logger.canLog(2)) {
            Logger.d(TAG, "readResultFromIPC. sp: " + spName + ";key " + key + ";valueType " + valueType+";default "+defaultValue+";result "+result);
        }
        return result;
    }

    @NonNull @Override
    public Map<String, ?> readAll(@NonNull String spName) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1117] >> 2 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(spName, this, 76139);
            if (proxyRet.isSupported) {
                return (Map<String, ?>)proxyRet.result;
            }
        }
        // Copies the pending operations before taking the server snapshot they are replayed onto.
        List<OpUnit> sOperations =new ArrayList<>();
        sOperations.addAll(mWorker.getTransactions(spName));
        final Map<String, ?> map = mServer.readAll(spName);

        // Replays queued operations in order so the map shows writes not yet sent. For example,
        // server {a:1} with pending [put a=2, remove b] gives {a:2}, and pending [clear, put c=3]
        // gives {c:3}. The cast assumes the server's map is mutable.
        for (int i = 0; i < sOperations.size(); i++) {
            final OpUnit opUnit = sOperations.get(i);
            if (opUnit.operation == 1) {
                ((Map<String, Object>)map).put(opUnit.key, opUnit.data);
            } else if (opUnit.operation == 2 && map.containsKey(opUnit.key)) {
                map.remove(opUnit.key);
            } else if (opUnit.operation == 3) {
                map.clear();
            }
        }
        if (Logger.canLog(2)) {
            Logger.d(TAG, "[readAll] sp: %s, ret: %s", spName, map);
        }
        return map;
    }

    @Override
    public void registerListener(@NonNull IKeyValueFile.Listener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1118] & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(listener, this, 76145);
            if (proxyRet.isSupported) {
                return;
            }
        }
        synchronized (listeners) {
            // The duplicate check keeps one callback per listener per event.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public boolean transact(@NonNull String spName, @NonNull Transaction trans,
                            boolean async) throws RemoteException{
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1115] >> 3 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{spName, trans, async}, this, 76124);
            if (proxyRet.isSupported) {
                return (boolean)proxyRet.result;
            }
        }

        if (Logger.canLog(2)) {
            Logger.d(TAG, "transact: " + trans + " async:" + async);
        }

        // Cache updates happen before the transaction is sent, so later reads in this process see
        // them at once.
        for (OpUnit opUnit : trans.opUnits) {
            final String cacheKey = getCacheKey(spName, opUnit.key);
            switch (opUnit.operation) {
                case 1:
                    //只刷新已有，只保证get刷新后的实时性，不主动刷新PUT
                    synchronized (mCache) {
                        if (mCache.containsKey(cacheKey)) {
                            // The cache keeps the caller's own OpUnit object, not a copy.
                            mCache.put(cacheKey, opUnit);
                        }
                    }
                    break;
                case 2:
                    mCache.remove(cacheKey);
                    break;
                case 3:
                    // A clear drops the whole cache, including other spNames.
                    mCache.clear();
                    break;
            }
        }

        final boolean result;
        // Async transactions are queued in the pool and sync ones go straight to the server over
        // IPC.
        if(async == true) {
            // 如果是异步，交给工作池处理
            result = mWorker.putTransact(spName,trans,true);
        } else {
            result = mServer.transact(spName, trans, false);
        }

        // after transact committed.
        if (result) {
            synchronized (listeners) {
                for (IKeyValueFile.Listener l : listeners) {
                    l.onTransactCommitted(spName, trans, async);
                }
            }
        }

        return result;
    }

    @Override
    public void unregisterListener(@NonNull IKeyValueFile.Listener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1118] >> 1 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(listener, this, 76146);
            if (proxyRet.isSupported) {
                return;
            }
        }
        synchronized (listeners) {
            // Removing an unregistered listener does nothing.
            listeners.remove(listener);
        }
    }
}
