package com.tencent.qqmusic.module.common.network.base;

import com.tencent.qqmusic.module.common.network.status.NetworkStatusContext;

/**
 * Round-trip-time records of one network status, bound to the status context they belong to.
 * Each request's round trip can be added; the score and status code are derived from the average
 * of the samples and stay -1 (unknown) until the first sample.
 */
public class RTTCalcData {

    /** Average round trip at or below which the network counts as good / fair (ms). */
    private static final long GOOD_RTT_MS = 200L;
    private static final long FAIR_RTT_MS = 800L;

    public final NetworkStatusContext context;

    private long totalRttMs;
    private int sampleCount;

    public RTTCalcData(NetworkStatusContext context) {
        this.context = context;
    }

    /** Records the round trip of one request, in ms; negative values are ignored. */
    public synchronized void addRtt(long rttMs) {
        if (rttMs < 0) {
            return;
        }
        totalRttMs += rttMs;
        sampleCount++;
    }

    /** Average round trip in ms; -1 without samples. */
    public synchronized long getAverageRtt() {
        return sampleCount == 0 ? -1L : totalRttMs / sampleCount;
    }

    /**
     * Network score 0..100 from the average round trip (100 at 0 ms, falling by one point per
     * 20 ms, never below 0); -1 without samples.
     */
    public int getScore() {
        long average = getAverageRtt();
        if (average < 0) {
            return -1;
        }
        return (int) Math.max(0L, 100L - average / 20L);
    }

    /** 1 good, 2 fair, 3 poor network by the average round trip; -1 without samples. */
    public int getStatusCode() {
        long average = getAverageRtt();
        if (average < 0) {
            return -1;
        }
        if (average <= GOOD_RTT_MS) {
            return 1;
        }
        return average <= FAIR_RTT_MS ? 2 : 3;
    }
}
