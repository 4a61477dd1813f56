package com.tencent.base.os.clock;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the WNS SDK's in-process clock service: JobClocks by name, run on one worker
 * thread.
 */
public final class JobClockService {

    private static final ConcurrentHashMap<String, JobClock> CLOCKS = new ConcurrentHashMap<>();
    private static Handler handler;

    private JobClockService() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("JobClockService");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static JobClock get(String name) {
        return name == null ? null : CLOCKS.get(name);
    }

    /** Starts the clock (a clock of the same name is replaced); it first fires after its interval. */
    public static void set(final JobClock clock) {
        if (clock == null) {
            return;
        }
        JobClock old = CLOCKS.put(clock.getName(), clock);
        if (old != null && old != clock) {
            handler().removeCallbacksAndMessages(old);
        }
        schedule(clock);
    }

    private static void schedule(final JobClock clock) {
        Handler h = handler();
        h.removeCallbacksAndMessages(clock);
        h.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (clock.arrive()) {
                    schedule(clock);
                }
            }
        }, clock, android.os.SystemClock.uptimeMillis() + clock.getInterval());
    }

    static void remove(JobClock clock) {
        CLOCKS.remove(clock.getName(), clock);
        handler().removeCallbacksAndMessages(clock);
    }
}
