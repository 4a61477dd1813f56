package com.tencent.qqmusicplayerprocess.stat;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times the steps of the player process for the reports: start(id) and stop(id) time one step,
 * getResult gives "id:ms" for each step stopped, comma separated, followed by the text appended.
 */
public class StatTimer {
    private static final StatTimer instance = new StatTimer();
    private final Map<Integer, Long> started = new LinkedHashMap<>();
    private final Map<Integer, Long> elapsed = new LinkedHashMap<>();
    private final StringBuilder info = new StringBuilder();

    public static StatTimer getInstance() {
        return instance;
    }

    public synchronized void start(int id) {
        started.put(id, SystemClock.elapsedRealtime());
    }

    public synchronized void stop(int id) {
        Long begin = started.remove(id);
        if (begin != null) {
            elapsed.put(id, SystemClock.elapsedRealtime() - begin);
        }
    }

    public synchronized void reset() {
        started.clear();
        elapsed.clear();
        info.setLength(0);
    }

    public synchronized int getCount() {
        return elapsed.size();
    }

    public synchronized String getResult() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<Integer, Long> step : elapsed.entrySet()) {
            if (result.length() > 0) {
                result.append(',');
            }
            result.append(step.getKey()).append(':').append(step.getValue());
        }
        return result.append(info).toString();
    }

    /** The result; with clear the timings and the text are dropped afterwards. */
    public synchronized String buildResult(boolean clear) {
        String result = getResult();
        if (clear) {
            reset();
        }
        return result;
    }

    public synchronized void append(String text) {
        if (text != null) {
            info.append(text);
        }
    }
}
