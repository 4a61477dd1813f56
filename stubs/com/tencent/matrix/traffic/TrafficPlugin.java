// Stand-in for the Matrix performance-monitoring SDK: the traffic plugin. The original hooks the
// app's sockets per native library; this one reads the app's byte counters from TrafficStats
// and reports what was received (type 0) or sent (type 1) since the last clear (g()), under
// the key "total".
package com.tencent.matrix.traffic;

import android.net.TrafficStats;
import android.os.Process;

import com.tencent.matrix.plugin.Plugin;

import java.util.HashMap;

public class TrafficPlugin extends Plugin {
    public static final int TYPE_GET_TRAFFIC_RX = 0;
    public static final int TYPE_GET_TRAFFIC_TX = 1;

    private final TrafficConfig config;
    private long rxBase;
    private long txBase;

    public TrafficPlugin(TrafficConfig config) {
        this.config = config;
    }

    @Override
    public void f() {
        g();
        super.f();
    }

    /** Bytes moved since the last clear, for type 0 (received) or 1 (sent). */
    public synchronized HashMap<String, String> h(int type) {
        HashMap<String, String> out = new HashMap<>();
        if (!isPluginStarted()) {
            return out;
        }
        int uid = Process.myUid();
        long now;
        long base;
        if (type == TYPE_GET_TRAFFIC_RX && config.rxCollect) {
            now = TrafficStats.getUidRxBytes(uid);
            base = rxBase;
        } else if (type == TYPE_GET_TRAFFIC_TX && config.txCollect) {
            now = TrafficStats.getUidTxBytes(uid);
            base = txBase;
        } else {
            return out;
        }
        if (now != TrafficStats.UNSUPPORTED && now >= base) {
            out.put("total", String.valueOf(now - base));
        }
        return out;
    }

    /** Starts counting again from the present byte counters. */
    public synchronized void g() {
        int uid = Process.myUid();
        rxBase = Math.max(0, TrafficStats.getUidRxBytes(uid));
        txBase = Math.max(0, TrafficStats.getUidTxBytes(uid));
    }
}
