package com.tencent.base.os.clock;

/**
 * Stand-in for the WNS SDK's clock: a named timer that calls its listener every interval
 * (milliseconds) until the listener returns false or the clock is cancelled. The services
 * (AlarmClockService, JobClockService) do the scheduling.
 */
public abstract class Clock {

    private final String name;
    private volatile long interval;
    private final OnClockListener listener;
    private volatile boolean cancelled;

    protected Clock(String name, long interval, OnClockListener listener) {
        this.name = name;
        this.interval = interval;
        this.listener = listener;
    }

    String getName() {
        return name;
    }

    public long getInterval() {
        return interval;
    }

    /** Takes effect from the next scheduling of the clock. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the clock; it is not called again. */
    public void cancel() {
        cancelled = true;
        onCancel();
    }

    /** Removes the clock from its service. */
    protected abstract void onCancel();

    /** Runs the listener; true when the clock should be scheduled again. */
    boolean arrive() {
        if (cancelled) {
            return false;
        }
        boolean again = listener != null && listener.onClockArrived(this);
        if (!again) {
            cancel();
        }
        return again && !cancelled;
    }
}
