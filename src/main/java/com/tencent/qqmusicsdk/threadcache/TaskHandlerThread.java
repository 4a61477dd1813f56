/*
 * Posts and cancels delayed Runnables on this thread's own looper through a single Handler, which
 * whichever method runs first creates. Both methods are synchronized on the instance, so
 * concurrent callers create the handler at most once. start() must have been called before either
 * method, since getLooper() returns null for a thread that is not alive.
 */
package com.tencent.qqmusicsdk.threadcache;

import android.os.Handler;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TaskHandlerThread extends BaseHandlerThread {
    private Handler handler;

    public TaskHandlerThread(String name, int priority) {
        super(name, priority);
    }

    public synchronized void postDelayed(Runnable task, long delay) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[354] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{task, Long.valueOf(delay)}, this, 70040).isSupported) {
            if (this.handler == null) {
                this.handler = new Handler(getLooper());
            }
            this.handler.postDelayed(task, delay);
        }
    }

    public synchronized void removeCallbacks(Runnable task) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || (switches[355] & 1) <= 0 || !SwordProxy.proxyOneArg(task, this, 70041).isSupported) {
            if (this.handler == null) {
                this.handler = new Handler(getLooper());
            }
            this.handler.removeCallbacks(task);
        }
    }
}
