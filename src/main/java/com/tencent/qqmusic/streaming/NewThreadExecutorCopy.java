/*
 * Starts each task on its own new thread with the caller's uncaught-exception handler, unless the
 * hot-fix proxy takes the call over; nothing limits the thread count.
 */
package com.tencent.qqmusic.streaming;

import com.tencent.qqmusic.mediaplayer.QMThreadExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Same behaviour as NewThreadExecutor: one new thread per task, with the supplied handler attached
 * before start.
 */
class NewThreadExecutorCopy implements QMThreadExecutor {
    NewThreadExecutorCopy() {
    }

    @Override
    public void execute(Runnable runnable, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        // The proxy is asked only when the switches are loaded and this method's bit is set.
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[280] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{runnable, uncaughtExceptionHandler}, this, 80645).isSupported) {
            return;
        }
        Thread thread = new Thread(runnable);
        // Attached before start, so the handler also catches anything the task throws immediately.
        thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
        thread.start();
    }
}
