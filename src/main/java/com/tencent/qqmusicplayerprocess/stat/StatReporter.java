package com.tencent.qqmusicplayerprocess.stat;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.debug.PlayerDebugController;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the player process's report URLs: report queues one (only when it is to be reported),
 * flush sends the queued ones with a GET each on a background thread, and release sends what is
 * left. The serial numbers the reports, set by the main process. Registered in slot 14 of
 * ManagerRegistry.
 */
public class StatReporter extends ManagerRegistry implements PlayerDebugController {
    private static final String TAG = "StatReporter";
    private final List<String> pending = new ArrayList<>();
    private long serial = 0;
    /** With a positive interval (ms), a report also sends the queue once that long has passed since the last send. */
    private long sendInterval = 0;
    private long lastSendTime = System.currentTimeMillis();
    /** Until this time (ms) every report is sent at once (startDebug). */
    private long debugUntil = 0;

    public static void init() {
        if (ManagerRegistry.getInstance(14) == null) {
            ManagerRegistry.setInstance(new StatReporter(), 14);
        }
    }

    public synchronized long getSerial() {
        return serial;
    }

    public synchronized void setSerial(long serial) {
        this.serial = serial;
    }

    public synchronized long getSendInterval() {
        return sendInterval;
    }

    public synchronized void setSendInterval(long sendInterval) {
        this.sendInterval = sendInterval;
    }

    public void report(StringBuffer url, boolean needReport) {
        boolean due;
        synchronized (this) {
            if (needReport && url != null && url.length() > 0) {
                pending.add(url.toString());
            }
            due = sendInterval > 0 && System.currentTimeMillis() - lastSendTime >= sendInterval
                    || System.currentTimeMillis() < debugUntil;
        }
        if (due) {
            flush();
        }
    }

    @Override
    public synchronized void startDebug(long durationMs) {
        debugUntil = System.currentTimeMillis() + durationMs;
    }

    public void flush() {
        final List<String> urls;
        synchronized (this) {
            if (pending.isEmpty()) {
                return;
            }
            urls = new ArrayList<>(pending);
            pending.clear();
            lastSendTime = System.currentTimeMillis();
        }
        new Thread(() -> {
            for (String url : urls) {
                send(url);
            }
        }, TAG).start();
    }

    public void release() {
        flush();
    }

    private static void send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            MLog.d(TAG, "report " + connection.getResponseCode());
        } catch (Exception e) {
            MLog.e(TAG, "report failed: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
