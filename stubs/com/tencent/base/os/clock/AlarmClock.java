package com.tencent.base.os.clock;

/**
 * Stand-in for the WNS SDK's system-alarm clock (wakes the device through AlarmManager).
 */
public class AlarmClock extends Clock {

    public AlarmClock(String alarmName, long interval, OnClockListener listener) {
        super(alarmName, interval, listener);
    }

    public String getAlarmName() {
        return getName();
    }

    @Override
    protected void onCancel() {
        AlarmClockService.remove(this);
    }
}
