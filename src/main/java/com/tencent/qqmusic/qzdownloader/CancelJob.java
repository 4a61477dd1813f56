/*
 * Cancels one download index from a PriorityThreadPool job by calling owner.cancel(index). When
 * the switch bit is set and SwordProxy supports the call, run returns the proxy's result instead.
 */
package com.tencent.qqmusic.qzdownloader;

import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class CancelJob implements PriorityThreadPool.Job<Object> {
    /**
     * Both fields must be set before the job is submitted, because run dereferences owner without
     * a check.
     */
    QZDownloader owner;
    int index;
    @Override
    public Object run(PriorityThreadPool.JobContext jc) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[983] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jc, this, 52667);
            if (result.isSupported) {
                return result.result;
            }
        }
        owner.cancel(index);
        return null;
    }
}
