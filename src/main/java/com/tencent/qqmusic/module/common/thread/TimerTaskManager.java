/*
 * Provides the parts of a timer task: a TimerTaskRunnable that runs onExecute only while it is
 * flagged valid, and an entry that pairs one such task with a period and a Runnable that forwards
 * to it.
 */
package com.tencent.qqmusic.module.common.thread;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TimerTaskManager {

    private static class InternalTaskEntry {

        /**
         * Starts at Long.MIN_VALUE; toString prints the raw value.
         */
        private long period = Long.MIN_VALUE;
        private TimerTaskRunnable task;
        /**
         * Reads task on each call, so it sees whichever task is set at run time; with a null task,
         * run does nothing.
         */
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1058] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 75672).isSupported) {
                    return;
                }
                if (task != null) {
                    task.run();
                }
            }
        };

        @Override
        public String toString() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1059] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 75674);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Gives, for example, "Period = 1000; IsValid = true;"; IsValid is false when there is
            // no task.
            return String.format("Period = %d; IsValid = %b;", period,
                    task != null && task.valid);
        }
    }

    public abstract static class TimerTaskRunnable implements Runnable {

        /**
         * False by default, so run skips onExecute until the flag is set.
         */
        private boolean valid;

        public abstract void onExecute();

        /**
         * Final, so subclasses cannot bypass the valid check; they put their work in onExecute
         * instead.
         */
        @Override
        public final void run() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1059] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 75675).isSupported) {
                return;
            }
            if (valid) {
                onExecute();
            }
        }
    }
}
