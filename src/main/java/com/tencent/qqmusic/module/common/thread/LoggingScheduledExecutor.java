/*
 * Scheduled executor that logs, under the TimerTaskManager tag, any failure of a task it has run.
 */
package com.tencent.qqmusic.module.common.thread;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;

class LoggingScheduledExecutor extends ScheduledThreadPoolExecutor {

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1058] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{r, t}, this, 75671).isSupported) {
            return;
        }
        super.afterExecute(r, t);
        // Tasks wrapped in a Future keep their exception inside the future and reach here with t
        // == null, so the outcome is read back from the future.
        if (t == null && r instanceof java.util.concurrent.Future<?>) {
            try {
                java.util.concurrent.Future<?> future = (java.util.concurrent.Future<?>) r;
                // The isDone check keeps get from blocking; a periodic task that is still
                // rescheduled is not done, so only its final run is inspected.
                if (future.isDone()) {
                    future.get();
                }
            } catch (CancellationException ce) {
                t = ce;
            } catch (ExecutionException ee) {
                // Logs the task's own exception rather than the ExecutionException wrapper.
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // ignored
            }
        }

        if (t != null) {
            CMLog.logger.d("TimerTaskManager", "Exception happen when execute task! : ", t);
        }
    }

    protected LoggingScheduledExecutor() {
        // A core pool size of 0 keeps no idle core threads.
        super(0);
    }
}
