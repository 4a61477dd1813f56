package com.tencent.wns.access;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WNS SDK's access report collector: statistics are collected and, on flush,
 * written to the log (this build has no access report server).
 */
public final class AccessCollector {

    private static final String TAG = "AccessCollector";
    private static final AccessCollector INSTANCE = new AccessCollector();

    private final List<Statistic> pending = new ArrayList<>();

    private AccessCollector() {
    }

    public static AccessCollector getInstance() {
        return INSTANCE;
    }

    private volatile com.tencent.wns.data.Client client;

    private volatile int aid;

    /** The client whose accesses are collected; named with what is written out. */
    public void setClient(com.tencent.wns.data.Client client) {
        this.client = client;
    }

    /** The app id the service reports the accesses under. */
    public void reportAid(int aid) {
        this.aid = aid;
    }

    public Statistic create() {
        return new Statistic();
    }

    public void collect(Statistic statistic) {
        if (statistic == null) {
            return;
        }
        synchronized (pending) {
            pending.add(statistic);
        }
    }

    /** Collects the statistic, and writes out what is pending at once when immediate. */
    public void collect(Statistic statistic, boolean immediate) {
        collect(statistic);
        if (immediate) {
            flush();
        }
    }

    public void flush() {
        List<Statistic> toWrite;
        synchronized (pending) {
            toWrite = new ArrayList<>(pending);
            pending.clear();
        }
        for (Statistic statistic : toWrite) {
            Log.i(TAG, "aid=" + aid + " client=" + client + " " + statistic);
        }
    }
}
