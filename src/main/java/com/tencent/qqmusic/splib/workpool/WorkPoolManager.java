/*
 * Buffers write transactions per spName in memory and commits them to an IpcTransfer.Server on a
 * worker pool. putTransact first applies a leading clear, drops older pending units that the new
 * ones supersede, and appends the new units to that name's pending list. It then queues a task
 * that transacts with the server and afterwards removes those same units. Until that task runs,
 * getOpUnit and getTransactionData let readers see the newest pending value for a key. Each name's
 * list is guarded by its own ReentrantReadWriteLock, and transactingCount with awaitingLock lets
 * flush() run queued tasks inline and then wait for running ones.
 */
package com.tencent.qqmusic.splib.workpool;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.splib.IpcTransfer;
import com.tencent.qqmusic.splib.OpUnit;
import com.tencent.qqmusic.splib.Transaction;
import com.tencent.qqmusic.splib.logging.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class WorkPoolManager {

    private static final String TAG = Logger.tag("WorkPoolManager");
    private static final int WORKER_CORE_POOL_SIZE = 3;
    private static final int WORKER_MAX_POOL_SIZE = 10;
    private static final int KEEP_ALIVE_TIME = 30; // in second
    private final IpcTransfer.Server mServer;
    /**
     * Holds one lock per spName, created on first use by acquireOpListLock and never removed; the
     * HashMap is accessed inside synchronized (opListLockMap).
     */
    private final Map<String, ReentrantReadWriteLock> opListLockMap = new HashMap<>();

    /**
     * 多线程池
     */

    private LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    /**
     * Maps each spName to its pending units in arrival order, so later units sit at the end. The
     * code here reads and changes each list under the matching lock from acquireOpListLock.
     */
    private final Map<String, List<OpUnit>> transactionMap = new ConcurrentHashMap<>();
    /**
     * Counts worker tasks that are currently inside their run body. flush() waits while it is
     * above zero, and the task that brings it back to zero wakes the waiters.
     */
    private final AtomicInteger transactingCount = new AtomicInteger(0);
    private final Object awaitingLock = new Object();
    /**
     * The queue is an unbounded LinkedBlockingQueue, so once three core threads exist
     * ThreadPoolExecutor queues further tasks rather than growing toward ten. flush() and
     * handleCleanSP() work on this same queue to run or discard tasks that have not started.
     */
    private final ExecutorService executor = Builder.custom(WORKER_CORE_POOL_SIZE,
            WORKER_MAX_POOL_SIZE,
            KEEP_ALIVE_TIME, TimeUnit.SECONDS, queue).builder();

    public WorkPoolManager(IpcTransfer.Server server) {
        mServer = server;
    }

    /**
     * Get-or-create is done under the map's monitor, so two threads asking for the same new name
     * receive one shared lock rather than two.
     */
    private ReentrantReadWriteLock acquireOpListLock(@NonNull String spName) {
        ReentrantReadWriteLock lock;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1140] >> 1 & 1) > 0) {
            final SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(spName, this, 76322);
            if (swordProxyResult.isSupported) {
                return (ReentrantReadWriteLock) swordProxyResult.result;
            }
        }
        synchronized (opListLockMap) {
            lock = opListLockMap.get(spName);
            if (lock == null) {
                lock = new ReentrantReadWriteLock();
                opListLockMap.put(spName, lock);
            }
        }
        return lock;
    }

    /**
     * Sends the transaction to the server and returns its answer; a RemoteException is logged and
     * becomes false. The worker in putTransact ignores this return value and removes the units in
     * either case.
     */
    private boolean handleTransact(@NonNull String name, @NonNull Transaction transaction, boolean async) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1139] >> 7 & 1) > 0) {
            final SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{name, transaction, async}, this, 76320);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        try {
            if (Logger.canLog(2)) {
                Logger.d(TAG, "handleTransact " + transaction.toString());
            }
            return mServer.transact(name, transaction, async);
        } catch (RemoteException e) {
            Logger.e(TAG, "handleTransact", e);
        }
        return false;
    }


    /**
     * Clear all data in memory.
     */
    public void clear(long timeout, TimeUnit timeUnit) throws InterruptedException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1139] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{timeout, timeUnit}, this, 76315).isSupported) {
            return;
        }
        // Empties the map under its monitor. Lists already captured by queued or running tasks are
        // detached rather than emptied, so those tasks still remove units from their old lists,
        // while the next getTransactions call creates a fresh empty list.
        synchronized (transactionMap) {
            transactionMap.clear();
        }
    }

    /**
     * Run all pending transactions in the calling thread and wait for running ones to finish.
     */
    public void flush() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1139] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 76318).isSupported) {
            return;
        }
        // Draining takes the tasks that have not started out of the executor's queue, so worker
        // threads can no longer pick them up. The tasks are then run one by one on the calling
        // thread, in queue order.
        List<Runnable> list = new ArrayList<>();
        synchronized (this) {
            queue.drainTo(list);
        }
        Logger.i(TAG, "[flush] flush list: " + list.size());
        for (Runnable r : list) {
            r.run();
        }

        // Waits once while any task is mid-run, and the last task to finish calls notifyAll on
        // this same monitor. An interrupt ends the wait early and is ignored.
        synchronized (awaitingLock) {
            int cnt = transactingCount.get();
            if (cnt > 0) {
                try {
                    Logger.i(TAG, "[flush] waiting transactions to finish: " + cnt);
                    awaitingLock.wait();
                } catch (InterruptedException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Get a single op unit.
     *
     * @param spName
     * @param key
     * @return single op unit.
     */
    @Nullable
    public OpUnit getOpUnit(@NonNull String spName, @NonNull String key) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1138] >> 2 & 1) > 0) {
            final SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{spName, key}, this, 76307);
            if (swordProxyResult.isSupported) {
                return (OpUnit) swordProxyResult.result;
            }
        }
        // The list is fetched or created before locking, so a lookup for an unknown name leaves an
        // empty list in transactionMap.
        List<OpUnit> list = getTransactions(spName);
        ReentrantReadWriteLock lock = acquireOpListLock(spName);
        try {
            lock.readLock().lock();
            // Scans from the end so that the most recently added unit for the key wins; for
            // example, with pending units keyed a, b, a, the second a is returned.
            for (int i = list.size() - 1; i >= 0; --i) {
                OpUnit unit = list.get(i);
                if (unit.key.equals(key)) {
                    if (Logger.canLog(2)) {
                        Logger.d(TAG, "getTransactionData in worker key:" + key);
                    }

                    return unit;
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return null;
    }

    /**
     * Get un-executed transaction data in memory.
     *
     * @param key
     * @return Un-executed transaction data, null if none.
     */
    @Nullable
    public Object getTransactionData(@NonNull String spName, @NonNull String key) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1138] >> 5 & 1) > 0) {
            final SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{spName, key}, this, 76310);
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result;
            }
        }
        OpUnit unit = getOpUnit(spName, key);
        // Null means either that no unit is pending for the key or that the pending unit's data is
        // itself null; callers cannot tell these cases apart.
        return unit == null ? null : unit.data;
    }

    public List<OpUnit> getTransactions(@NonNull String spName) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1139] >> 3 & 1) > 0) {
            final SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(spName, this, 76316);
            if (swordProxyResult.isSupported) {
                return (List<OpUnit>) swordProxyResult.result;
            }
        }
        List<OpUnit> list;
        // Synchronizing on the map makes the check and the put a single step, so concurrent
        // callers for a new name share one list. The list returned is the live pending list, not a
        // copy.
        synchronized (transactionMap) {
            list = transactionMap.get(spName);
            if (list == null) {
                list = new ArrayList<>();
                transactionMap.put(spName, list);
            }
        }
        return list;
    }

    /**
     * Remove op unit if exists new commit already.
     *
     * @param spName
     * @param list
     */
    public void notifyTransaction(@NonNull String spName, @NonNull List<OpUnit> list) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1138] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{spName, list}, this, 76311).isSupported) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        List<OpUnit> holdList = getTransactions(spName);
        List<OpUnit> finalList = new ArrayList<>();
        ReentrantReadWriteLock lock = acquireOpListLock(spName);
        lock.readLock().lock();
        // For each incoming unit, only the first pending unit with the same key is examined. If
        // that unit is older it is marked for removal; otherwise the scan stops and nothing is
        // marked. For example, pending key a at timeStamp 5 is marked when a arrives at 7, but is
        // kept when a arrives at 5 or 4.
        for (OpUnit unit : list) {
            for (OpUnit opUnit : holdList) {
                if (opUnit.key.equals(unit.key) && opUnit.timeStamp < unit.timeStamp) {
                    Logger.i(TAG, "notifyTransaction remove: " + spName + "." + unit.key);
                    finalList.add(opUnit);
                    break;
                } else if (opUnit.key.equals(unit.key) && opUnit.timeStamp >= unit.timeStamp) {
                    break;
                }
            }
        }
        lock.readLock().unlock();
        // Removal happens under the write lock after the read lock is released, because
        // ReentrantReadWriteLock cannot upgrade a held read lock to a write lock.
        if (!finalList.isEmpty()) {
            lock.writeLock().lock();
            holdList.removeAll(finalList);
            lock.writeLock().unlock();
        }
    }

    /**
     * Put transactions to work pool.
     *
     * @param spName
     * @param transaction
     * @param async
     * @return always true
     */
    public boolean putTransact(@NonNull String spName, @NonNull Transaction transaction, boolean async) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1138] & 1) > 0) {
            final SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{spName, transaction, async}, this, 76305);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // The order of steps matters. A leading clear is applied first and wipes pending state,
        // then superseded units are dropped, and only after that are the new units appended, so
        // readers see them before the worker commits them.
        handleCleanSP(spName, transaction);
        notifyTransaction(spName, transaction.opUnits);
        List<OpUnit> transactions = getTransactions(spName);
        ReentrantReadWriteLock reentrantReadWriteLock = acquireOpListLock(spName);
        reentrantReadWriteLock.writeLock().lock();
        transactions.addAll(transaction.opUnits);
        reentrantReadWriteLock.writeLock().unlock();
        // The task captures this transaction's units, the list and the lock. After the server call
        // it removes exactly those units, so later units for the same name stay in place.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] runSwitches = SwordSwitches.switches7;
                if (runSwitches != null && (runSwitches[1140] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 76327).isSupported) {
                    return;
                }
                // The count rises only once a task starts; tasks still waiting in the queue are
                // not counted, and flush() handles those by draining them.
                transactingCount.incrementAndGet();
                try {
                    handleTransact(spName, transaction, async);
                    reentrantReadWriteLock.writeLock().lock();
                    transactions.removeAll(transaction.opUnits);
                    reentrantReadWriteLock.writeLock().unlock();
                } finally {
                    int cnt = transactingCount.decrementAndGet();
                    if (cnt == 0) {
                        synchronized (awaitingLock) {
                            awaitingLock.notifyAll();
                        }
                    }
                }
            }
        });
        return true;
    }

    void handleCleanSP(String name, Transaction transaction) throws IllegalArgumentException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1140] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{name, transaction}, this, 76323).isSupported) {
            return;
        }
        // A null or empty unit list has nothing to clear.
        if (transaction.opUnits == null || transaction.opUnits.size() == 0)
            return;
        boolean hasClear = false;
        int clearIndex = 0;
        for (int i = 0; i < transaction.opUnits.size(); i++) {
            // 3 is the clear operation
            if (transaction.opUnits.get(i).operation == 3) {
                hasClear = true;
                clearIndex = i;
                break;
            }
        }
        if (!hasClear)
            return;
        // A clear anywhere other than position 0 is rejected, and the exception leaves putTransact
        // before anything is queued. For example, units [put, clear] throw, while [clear, put]
        // proceed.
        if (clearIndex != 0) {
            throw new IllegalArgumentException("clear must be the first OpUnit!");
        }
        // Only the clear unit is sent here, synchronously with async false. putTransact afterwards
        // still queues the full transaction, clear included.
        List<OpUnit> undoUnits = Collections.singletonList(transaction.opUnits.get(clearIndex));
        Transaction clearTransaction = new Transaction(undoUnits);
        try {
            mServer.transact(name, clearTransaction, false);
        } catch (RemoteException e) {
            Logger.e(TAG, "handleCleanSP", e);
        }
        // Discards every task in the shared executor queue that has not started, whatever name it
        // belongs to. It then empties this name's pending list so readers stop seeing values
        // written before the clear.
        queue.clear();
        List<OpUnit> transactions = getTransactions(name);
        ReentrantReadWriteLock lock = acquireOpListLock(name);
        lock.writeLock().lock();
        transactions.clear();
        lock.writeLock().unlock();
    }

    /**
     * Holds pool parameters and, when the type is CUSTOM, hands them to a CustomPoolBuilder once
     * builder() is called. The constructor stores its arguments without checking them.
     */
    public static class Builder {

        private String mName = null;

        private BasePoolType mType = null;

        private BasePoolBuilder<ExecutorService> mThreadPoolBuilder;

        /**
         * 核心线程数量
         */
        private int mCorePoolSize = 1;

        /**
         * 最大线程数量
         */
        private int mMaximumPoolSize = Integer.MAX_VALUE;

        /**
         * 线程池维护非核心线程所允许的最大空闲时间
         */
        private long mKeepAliveTime = 60;

        /**
         * 线程池维护非核心线程所允许的最大空闲时间的单位*
         */
        private TimeUnit mUnit = TimeUnit.SECONDS;

        /**
         * 线程池所使用的缓冲队列*
         */


        private BlockingQueue<Runnable> mWorkQueue = new SynchronousQueue<>();

        public Builder(BasePoolType type, int corePool, int maxPool, long time, TimeUnit unit, BlockingQueue<Runnable> queue) {
            mType = type;
            mCorePoolSize = corePool;
            mMaximumPoolSize = maxPool;
            mKeepAliveTime = time;
            mUnit = unit;
            mWorkQueue = queue;
        }


        /**
         * Copies the settings into a new CustomPoolBuilder at build time, so name() must be called
         * before builder() for the name to be used. For any type other than CUSTOM,
         * mThreadPoolBuilder is left unchanged.
         */
        private void createThreadPoolBuilder() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1145] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 76366).isSupported) {
                return;
            }
            if (mType == BasePoolType.CUSTOM) {
                mThreadPoolBuilder = new CustomPoolBuilder()
                        .corePoolSize(mCorePoolSize)
                        .maximumPoolSize(mMaximumPoolSize)
                        .keepAliveTime(mKeepAliveTime)
                        .unit(mUnit)
                        .workQueue(mWorkQueue)
                        .poolName(mName);
            }
        }

        /**
         * @param corePool
         * @param maxPool
         * @param time
         * @param unit
         * @param queue
         */
        public static Builder custom(int corePool, int maxPool, long time, TimeUnit unit, BlockingQueue<Runnable> queue) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1144] >> 7 & 1) > 0) {
                final SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{corePool, maxPool, time, unit, queue}, null, 76360);
                if (swordProxyResult.isSupported) {
                    return (Builder) swordProxyResult.result;
                }
            }
            // Fixes the type to CUSTOM; WorkPoolManager calls this with 3, 10, 30 seconds and its
            // own queue.
            return new Builder(BasePoolType.CUSTOM, corePool, maxPool, time, unit, queue);
        }

        public ExecutorService builder() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1145] >> 3 & 1) > 0) {
                final SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 76364);
                if (swordProxyResult.isSupported) {
                    return (ExecutorService) swordProxyResult.result;
                }
            }
            // Each call replaces mThreadPoolBuilder with a new CustomPoolBuilder before delegating
            // to it.
            createThreadPoolBuilder();
            return mThreadPoolBuilder.builder();
        }

        public Builder name(String name) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1145] >> 1 & 1) > 0) {
                final SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(name, this, 76362);
                if (swordProxyResult.isSupported) {
                    return (Builder) swordProxyResult.result;
                }
            }
            // The name is only stored here and takes effect the next time builder() runs.
            mName = name;
            return this;
        }
    }
}
