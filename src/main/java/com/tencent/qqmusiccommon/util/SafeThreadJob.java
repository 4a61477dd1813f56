/*
 * A ThreadPool job that holds its target only through a WeakReference, so a queued job does not
 * keep the target alive. run resolves the reference and calls doJob only while the target still
 * exists.
 */
package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public abstract class SafeThreadJob<T> implements ThreadPool.Job<Void> {
    /**
     * Package-private and not set here; it must be assigned before run is called, because a null
     * ref makes ref.get() throw NullPointerException.
     */
    WeakReference<T> ref;


    /**
     * Final, so subclasses supply only doJob. It returns null because the job's result type is
     * Void, and a target that has already been collected is skipped silently.
     */
    @Override
    public final Void run(ThreadPool.JobContext threadPool) {
        // 热补丁开关：被补丁接管时直接返回补丁结果
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[132] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(threadPool, this, 1059);
            if (proxyResult.isSupported) {
                return (Void) proxyResult.result;
            }
        }
        T job = ref.get();
        if (job != null) {
            doJob(job);
        }
        return null;
    }

    public abstract void doJob(T job);
}
