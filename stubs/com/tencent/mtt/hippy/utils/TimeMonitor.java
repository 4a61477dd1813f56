// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): the load-stage timer of a Hippy
// page, the stages ended so far and the one running.
package com.tencent.mtt.hippy.utils;

import java.util.ArrayList;
import java.util.List;

public class TimeMonitor {
    private final List<MonitorEvent> events = new ArrayList<>();
    private MonitorEvent currentEvent;

    public synchronized List<MonitorEvent> getEvents() {
        return events;
    }

    public synchronized MonitorEvent getCurrentEvent() {
        return currentEvent;
    }

    /** From the first stage's start to the last ended stage's end, in ms; 0 before a stage has ended. */
    public synchronized int getTotalTime() {
        if (events.isEmpty()) {
            return 0;
        }
        return (int) (events.get(events.size() - 1).endTime - events.get(0).startTime);
    }

    public static class MonitorEvent {
        public String eventName;
        public long startTime;
        public long endTime;
    }
}
