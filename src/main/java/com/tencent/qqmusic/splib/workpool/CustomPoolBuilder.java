/*
 * Collects ThreadPoolExecutor settings through chained setters and turns them into a new executor
 * in create(), which reports its kind as CUSTOM through getType(). Each setter stores one field
 * and returns this, so the setters can be chained in any order before create(). create() reads the
 * fields only at the moment it is called. Every method first checks one bit of
 * SwordSwitches.switches7, and when that bit is set and SwordProxy reports the call as supported,
 * the method returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.splib.workpool;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CustomPoolBuilder extends BasePoolBuilder<ExecutorService> {
    private int mCorePoolSize = 1; //最少数量

    /**
     * The default SynchronousQueue holds no tasks, so with this unbounded maximum the pool starts
     * a new thread whenever no idle thread can take a task.
     */
    private int mMaximumPoolSize = Integer.MAX_VALUE; //最大数量

    private long mKeepAliveTime = 60; //线程池维护线程所允许的空闲时间

    private TimeUnit mUnit = TimeUnit.SECONDS; //线程池维护线程所允许的空闲时间的单位

    private BlockingQueue<Runnable> mWorkQueue = new SynchronousQueue<>(); //线程池所使用的缓冲队列

    /**
     * Stores the core size and returns this for chaining; the value is not checked here, only
     * later when create() passes it to ThreadPoolExecutor.
     */
    public CustomPoolBuilder corePoolSize(int corePoolSize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1147] >> 7 & 1) > 0) {
            final SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(corePoolSize, this, 76384);
            if (swordProxyResult.isSupported) {
                return (CustomPoolBuilder) swordProxyResult.result;
            }
        }
        mCorePoolSize = corePoolSize;
        return this;
    }

    @Override
    public ExecutorService create() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1147] >> 3 & 1) > 0) {
            final SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 76380);
            if (swordProxyResult.isSupported) {
                return (ExecutorService) swordProxyResult.result;
            }
        }
        // Builds a fresh executor from the current fields on every call, so two calls give two
        // pools that share the same mWorkQueue instance. ThreadPoolExecutor throws
        // IllegalArgumentException when, for example, the core size is 5 and the maximum is 2, or
        // the keep-alive is negative. It throws NullPointerException for a null unit or queue.
        return new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime, mUnit, mWorkQueue);
    }

    @Override
    public BasePoolType getType() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1147] >> 5 & 1) > 0) {
            final SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 76382);
            if (swordProxyResult.isSupported) {
                return (BasePoolType) swordProxyResult.result;
            }
        }
        // This is the same constant that WorkPoolManager.Builder checks before it creates a
        // CustomPoolBuilder.
        return BasePoolType.CUSTOM;
    }

    public CustomPoolBuilder keepAliveTime(long keepAliveTime) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1148] >> 1 & 1) > 0) {
            final SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(keepAliveTime, this, 76386);
            if (swordProxyResult.isSupported) {
                return (CustomPoolBuilder) swordProxyResult.result;
            }
        }
        mKeepAliveTime = keepAliveTime;
        return this;
    }

    public CustomPoolBuilder maximumPoolSize(int maximumPoolSize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1148] & 1) > 0) {
            final SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(maximumPoolSize, this, 76385);
            if (swordProxyResult.isSupported) {
                return (CustomPoolBuilder) swordProxyResult.result;
            }
        }
        mMaximumPoolSize = maximumPoolSize;
        return this;
    }

    public CustomPoolBuilder unit(TimeUnit unit) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1148] >> 2 & 1) > 0) {
            final SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(unit, this, 76387);
            if (swordProxyResult.isSupported) {
                return (CustomPoolBuilder) swordProxyResult.result;
            }
        }
        mUnit = unit;
        return this;
    }

    public CustomPoolBuilder workQueue(BlockingQueue<Runnable> workQueue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1148] >> 3 & 1) > 0) {
            final SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(workQueue, this, 76388);
            if (swordProxyResult.isSupported) {
                return (CustomPoolBuilder) swordProxyResult.result;
            }
        }
        // Only the reference is stored, so a caller that keeps the queue can later drain or clear
        // the executor's pending tasks, as WorkPoolManager does with its own queue.
        mWorkQueue = workQueue;
        return this;
    }
}
