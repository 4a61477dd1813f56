/*
 * Runs tasks on its own thread through one lazily created BaseHandler bound to this thread's
 * Looper. Whichever of getHandler, postDelayedTask or removeTask runs first builds the handler,
 * and later calls reuse it. Of these, only the last two are synchronized. Each method may instead
 * be served by SwordProxy when its bit in SwordSwitches.switches6 is set.
 */
package com.tencent.qqmusic.openapisdk.core.thread.handler;

import android.os.Handler;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 线程通信辅助类
 */
public class TaskHandlerThread extends BaseHandlerThread {

    /**
     * Null until the first call to any of the three methods below; after that it stays bound to
     * this thread's Looper.
     */
    private BaseHandler handler;

    public TaskHandlerThread(String name, int priority) {
        super(name, priority);
    }

    public Handler getHandler(){
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[398] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 59185);
            if (proxyResult.isSupported) {
                return (Handler) proxyResult.result;
            }
        }

        // getLooper() returns null if the thread has not been started, so start() must run first.
        // Once the thread is running, getLooper() blocks until the Looper exists.
        if (handler == null) {
            handler = new BaseHandler(getLooper());
        }
        return handler;
    }

    /**
     * 注意，postDelayedTask传入的Runnable，可通过removeTask移除
     */
    public synchronized void postDelayedTask(Runnable run, long delayMillis) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[397] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{run, Long.valueOf(delayMillis)}, this, 59178);
            if (proxyResult.isSupported) {
                return;
            }
        }

        if(handler == null){
            handler = new BaseHandler(getLooper());
        }
        handler.postDelayed(run,delayMillis);
    }

    public synchronized void removeTask(Runnable run) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[397] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(run, this, 59184);
            if (proxyResult.isSupported) {
                return;
            }
        }

        if(handler == null){
            handler = new BaseHandler(getLooper());
        }
        // removeCallbacks only matches the same Runnable instance, so callers must keep the object
        // they passed to postDelayedTask.
        Handler inner = handler;
        // Removes pending posts of this runnable, including those posted by postDelayedTask.
        inner.removeCallbacks(run);
    }
}
