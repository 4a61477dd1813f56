package com.tencent.qqmusicplayerprocess.stat;

import com.tencent.qqmusic.innovation.common.logging.MLog;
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
public class StatReporter extends ManagerRegistry {
    private static final String TAG = "StatReporter";
    private final List<String> pending = new ArrayList<>();
    private long serial = 0;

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

    public synchronized void report(StringBuffer url, boolean needReport) {
        if (needReport && url != null && url.length() > 0) {
            pending.add(url.toString());
        }
    }

    public void flush() {
        final List<String> urls;
        synchronized (this) {
            if (pending.isEmpty()) {
                return;
            }
            urls = new ArrayList<>(pending);
            pending.clear();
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
