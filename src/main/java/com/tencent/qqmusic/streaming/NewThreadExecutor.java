/*
 * Runs each task on a brand-new thread rather than a pool, unless SwordProxy handles the call.
 */
package com.tencent.qqmusic.streaming;

import com.tencent.qqmusic.mediaplayer.QMThreadExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class NewThreadExecutor implements QMThreadExecutor {
    NewThreadExecutor() {
    }

    @Override
    public void execute(Runnable runnable, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[280] >> 3) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{runnable, uncaughtExceptionHandler}, this, 80644).isSupported) {
            return;
        }
        Thread thread = new Thread(runnable);
        // The handler is set before start, so any throwable escaping the runnable reaches it
        // rather than the thread's default handler.
        thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
        thread.start();
    }
}
