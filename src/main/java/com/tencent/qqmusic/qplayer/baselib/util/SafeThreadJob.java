package com.tencent.qqmusic.qplayer.baselib.util;

import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

/**
 * A job that holds its target only through a weak reference, so the job does not keep it alive.
 */
public abstract class SafeThreadJob<T> implements ThreadPool.Job<Void> {

    WeakReference<T> reference;

    @Override
    public final Void run(ThreadPool.JobContext jobContext){
        // When this switch bit is set and the proxy supports the call, the proxy's result is
        // returned and onProcess is never reached.
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[744] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(jobContext, this, 50756);
            if (proxyResult.isSupported) {
                return (Void) proxyResult.result;
            }
        }
        // The reference must be set before the job runs. If the target was already collected, the
        // job does nothing and still returns null.
        T obj = reference.get();
        if (obj != null) {
            onProcess(obj);
        }
        return null;
    }

    /**
     * Process the job with the reference object. <em>This method is called in the thread pool.</em>
     */
    public abstract void onProcess(T obj);
}
