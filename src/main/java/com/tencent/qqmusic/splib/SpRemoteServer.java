/*
 * Serves key-value files to a client in another process. Reads, writes and contains calls arrive
 * through IpcTransfer.Server and are routed by sp name to an SpSystemImpl, created on first use
 * and kept in operatorMap. Before a write runs, each unit whose timestamp is not newer than the
 * last clear, or than the last recorded write for its sp name and key, is abandoned. Successful
 * transactions move those marks forward. Committed transactions are pushed back to the one
 * connected client through onTransactCommitted. Each method first consults SwordSwitches.switches7
 * and may return SwordProxy's result instead.
 */
package com.tencent.qqmusic.splib;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.tencent.qqmusic.splib.logging.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the IpcTransfer.Server calls itself, while ipcServer, built by the factory from this
 * object, supplies the binder and the liveness check.
 */
public class SpRemoteServer implements IKeyValueFile.Listener, IpcTransfer.Server { // 远端服务进程逻辑

    private static final String TAG = Logger.tag("SpRemoteServer");

    @NonNull
    private final Config                      config;
    @NonNull
    private final Map<String, IKeyValueFile>  operatorMap; // 每个实例对应一个sp, 已经创建的实例列表
    /**
     * The cache is keyed by the sp name and key together, so each pair keeps its own timestamp. Its
     * size bounds memory; once a pair is evicted, its units are no longer checked.
     */
    @NonNull           // 记录每个Key的最新刷新时间
    private final LruCache<String, Long>      transactionTimeRecord;
    @NonNull
    private final IpcTransfer.Server          ipcServer;   // 远端服务端实现
    @NonNull
    private final IBinder                     binder;
    private       IpcTransfer.Client          ipcClient;   // 记录客户端连接, 只记录最新的客户端, 旧的连接会被覆盖掉
    /**
     * Only ever raised, to the largest timestamp among successful clear units; destroy does not
     * reset it.
     */
    private long                              clearTimestamp; // 清空操作会把之前的全部put操作废弃

    /**
     * 初始化
     */
    public SpRemoteServer(@NonNull Config config) {
        this.config = config;
        this.operatorMap = new HashMap<>();
        // Capacity comes from config.timestampRecordSize.
        this.transactionTimeRecord = new LruCache<>(config.timestampRecordSize);
        this.ipcServer = config.getIpcTransferFactory().createIpcForServer(this);
        // The server built by the factory must also implement IInterface, or this cast throws
        // ClassCastException.
        this.binder = ((IInterface) ipcServer).asBinder();
        this.clearTimestamp = 0;
    }

    /**
     * 返回sp名与key组合的记录key
     */
    private static String getKey(String spName, String spKey) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1136] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{spName, spKey}, null, 76293);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An sp name cannot hold a path separator, so each spName/spKey pair gets its own record.
        return spName + "/" + spKey;
    }

    /**
     * 返回每个操作实例的缓存
     */
    private IKeyValueFile getOperator(@NonNull String spName) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1136] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(spName, this, 76292);
            if (result.isSupported) {
                return (IKeyValueFile) result.result;
            }
        }
        // Creation happens under the map lock, so two first calls for the same name share one
        // SpSystemImpl. After destroy clears the map, the next call creates a fresh one.
        IKeyValueFile operator;
        synchronized (operatorMap) {
            operator = operatorMap.get(spName);
            if (operator == null) { // 没有缓存, 则创建之
                operator = new SpSystemImpl(config, spName, 0);
                operatorMap.put(spName, operator);
            }
        }
        return operator;
    }

    @NonNull
    public IBinder asBinder() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1134] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76280);
            if (result.isSupported) {
                return (IBinder) result.result;
            }
        }
        return binder;
    }

    @Override
    public boolean contains(@NonNull String spName, @NonNull String key) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1135] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{spName, key}, this, 76286);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getOperator(spName).contains(key);
    }

    public void destroy() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1134] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 76278).isSupported) {
            return;
        }
        synchronized (operatorMap) {
            // Flushing and clearing under one lock keeps any file from being created between the
            // two steps; flush takes the same lock again, which Java monitors allow.
            flush(); // 先刷盘
            operatorMap.clear();
            // With the timestamps dropped, later units for those keys are checked only against
            // clearTimestamp.
            transactionTimeRecord.evictAll();
        }
    }

    @Override
    public void flush() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1134] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 76279).isSupported) {
            return;
        }
        synchronized (operatorMap) {
            for (IKeyValueFile keyValueFile : operatorMap.values()) {
                keyValueFile.flush();
            }
        }
    }

    @Override
    public boolean isAlive() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1135] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76288);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ipcServer.isAlive();
    }

    @Override
    public void onClientConnection(@NonNull IBinder handle, int connectionState) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1135] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{handle, connectionState}, this, 76281).isSupported) {
            return;
        }
        // Only the most recent connection is kept: a state 2 from any client drops it, and other
        // states are ignored.
        switch (connectionState) {
            case 1:
                ipcClient = IpcTransactor.Stub.asInterface(handle); // 记录客户端
                Logger.i(TAG, "[onClientConnection] client connected: " + ipcClient);
                break;
            case 2:
                ipcClient = null; // 客户端退出
                break;
            default:
                break;
        }
    }

    @Override
    public void onTransactCommitted(@NonNull String spName, @NonNull Transaction transaction, boolean succ) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1136] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{spName, transaction, succ}, this, 76289).isSupported) {
            return;
        }
        // Read once into a local, so a disconnect between the null check and the call cannot make
        // it null mid-use. The units are sent whatever succ is, and a remote failure is logged
        // rather than thrown back to the committer.
        IpcTransfer.Client ipcClient = this.ipcClient;
        if (ipcClient != null) {
            try {
                if (Logger.canLog(2)) {
                    Logger.d(TAG, "[onTransactCommitted] notify client onRemoteValueChanged. spName: " + spName);
                }
                ipcClient.onRemoteValueChanged(spName, transaction.opUnits);
            } catch (RemoteException e) {
                Logger.e(TAG, "[onTransactCommitted] failed to notify client onRemoteValueChanged!", e);
            }
        }
    }

    @Nullable
    @Override
    public Object read(@NonNull String spName, @NonNull String key, int valType, @Nullable Object defaultVal) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1135] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{spName, key, valType, defaultVal}, this, 76284);
            if (result.isSupported) {
                return result.result;
            }
        }
        return getOperator(spName).get(key, valType, defaultVal);
    }

    @NonNull
    @Override
    public Map<String, ?> readAll(@NonNull String spName) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1135] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(spName, this, 76285);
            if (result.isSupported) {
                return (Map<String, ?>) result.result;
            }
        }
        return getOperator(spName).getAll();
    }

    @Override
    public boolean transact(@NonNull String spName, @NonNull Transaction transaction, boolean isSync) throws RemoteException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1135] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{spName, transaction, isSync}, this, 76282);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 乱序检查
        for (OpUnit opUnit : transaction.opUnits) {
            if (opUnit.timeStamp <= clearTimestamp) {
                opUnit.abandon(); // 清空之前的全部废弃
                continue;
            }
            if (opUnit.operation == 3) {
                continue; // clear操作特殊处理, 不需要查k-v
            }
            Long timeStampInRecord = transactionTimeRecord.get(getKey(spName, opUnit.key));
            if (timeStampInRecord == null) {
                continue;
            }
            if (opUnit.timeStamp <= timeStampInRecord) {
                opUnit.abandon(); // 低于时间戳记录的全部废弃
            }
        }

        // Abandoned units stay in the list, and after success the loop below still sees them; it
        // only ever moves a recorded timestamp forward.
        boolean success = getOperator(spName).transact(transaction, isSync);

        // 更新记录
        if (success) {
            // The marks advance only after success; a failed transaction leaves them unchanged.
            // When one transaction holds two units for the same key, the larger timestamp is
            // recorded; the kept put above would record 200.
            for (OpUnit opUnit : transaction.opUnits) {
                if (opUnit.operation == 3) {
                    // Kept as a running maximum, so an older clear cannot move the mark back.
                    clearTimestamp = Math.max(clearTimestamp, opUnit.timeStamp); // clear操作特殊处理, 不需要更新k-v
                    continue;
                }
                String recordKey = getKey(spName, opUnit.key);
                Long recorded = transactionTimeRecord.get(recordKey);
                if (recorded == null || opUnit.timeStamp > recorded) {
                    transactionTimeRecord.put(recordKey, opUnit.timeStamp);
                }
            }
        }
        return success;
    }
}
