package com.lordaren.fireeye.crash.export.anr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordaren.fireeye.crash.export.eup.CrashReport;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Watches the main thread: a watchdog thread posts a tick to it and, when the tick has not run
 * within the ANR timeout, records an ANR (with the main thread's stack when the crash strategy
 * asks for it) through CrashReport. One stall is recorded once.
 */
public final class ANRReport {

    private static final long ANR_TIMEOUT_MS = 5_000L;
    private static volatile Thread watchdog;

    private ANRReport() {
    }

    public static synchronized void startANRMonitor(Context context) {
        if (watchdog != null || !CrashReport.getStrategy().isOpenAnr()) {
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            final AtomicLong lastTick = new AtomicLong(0L);
            boolean reported = false;
            while (!Thread.currentThread().isInterrupted()) {
                final long posted = System.currentTimeMillis();
                mainHandler.post(() -> lastTick.set(posted));
                try {
                    Thread.sleep(ANR_TIMEOUT_MS);
                } catch (InterruptedException e) {
                    return;
                }
                if (lastTick.get() != posted) {
                    if (!reported) {
                        reported = true;
                        reportStall(posted);
                    }
                } else {
                    reported = false;
                }
            }
        }, "fireeye-anr-watchdog");
        thread.setDaemon(true);
        watchdog = thread;
        thread.start();
    }

    private static void reportStall(long since) {
        Thread main = Looper.getMainLooper().getThread();
        StringBuilder stack = new StringBuilder();
        if (CrashReport.getStrategy().isEnableCatchAnrTrace()) {
            for (StackTraceElement element : main.getStackTrace()) {
                stack.append("\tat ").append(element).append('\n');
            }
        }
        CrashReport.recordAnr(main.getName(), "main thread blocked for " + ANR_TIMEOUT_MS + " ms", stack.toString(), since);
    }
}
