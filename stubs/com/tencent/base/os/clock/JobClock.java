package com.tencent.base.os.clock;

/**
 * Stand-in for the WNS SDK's in-process clock (runs while the process is alive).
 */
public class JobClock extends Clock {

    public JobClock(String jobName, long interval, OnClockListener listener) {
        super(jobName, interval, listener);
    }

    public String getJobName() {
        return getName();
    }

    @Override
    protected void onCancel() {
        JobClockService.remove(this);
    }
}
