// Stand-in for the analytics (event reporting) SDK: events are kept in a bounded in-memory queue
// instead of being uploaded.
package com.tencent.beacon.event;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class UserAction {
    private static final int MAX_EVENTS = 500;
    private static final ArrayDeque<Map<String, String>> events = new ArrayDeque<>();

    private UserAction() {
    }

    /** Records one event; true when it was queued. */
    public static boolean onUserAction(String eventName, boolean isSuccess, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime, boolean isImmediatelyUpload) {
        if (eventName == null) {
            return false;
        }
        Map<String, String> event = new HashMap<>();
        if (params != null) {
            event.putAll(params);
        }
        event.put("event", eventName);
        event.put("success", String.valueOf(isSuccess));
        event.put("elapse", String.valueOf(elapse));
        event.put("size", String.valueOf(size));
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) {
                events.pollFirst();
            }
            events.addLast(Collections.unmodifiableMap(event));
        }
        return true;
    }
}
