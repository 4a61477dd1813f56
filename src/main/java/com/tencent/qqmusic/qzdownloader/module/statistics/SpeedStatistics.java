/*
 * Estimates transfer speed in kilobytes per second from timed byte counts. addSample ignores
 * samples under 51200 bytes and stores the rest in a SortedFixedLinkedList built with the
 * arguments 100 and false and a comparator that puts later start times first. On every third
 * stored sample it calls computeSpeed(5). That merges the time ranges of up to five samples at
 * indices 0 to 4, subtracts the idle gaps between them, and stores total kilobytes over active
 * seconds in speed. Adding and computing both run under the samples list's monitor. One shared
 * instance is reached through getInstance.
 */
package com.tencent.qqmusic.qzdownloader.module.statistics;

import com.tencent.qqmusic.qzdownloader.module.statistics.common.SortedFixedLinkedList;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Comparator;

public class SpeedStatistics
{
    private static final Comparator<StatisticsUnit> startTimeComparator;
    /**
     * Counts calls to shouldCompute since the last computation, cycling through 0, 1 and 2.
     */
    private int flushCounter;
    /**
     * Last computed speed in kilobytes per second; it stays 0 until a computation finds positive
     * active time.
     */
    private float speed;
    private int sampleCount;
    private final SortedFixedLinkedList<StatisticsUnit> samples;
    
    static {
        startTimeComparator = new Comparator<StatisticsUnit>() {
            @Override
            public int compare(final StatisticsUnit statisticsUnit, final StatisticsUnit otherUnit) {
                int result = 0;
                final byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1214] >> 1 & 0x1) > 0) {
                    final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { statisticsUnit, otherUnit }, this, 54514);
                    if (proxyMoreArgs.isSupported) {
                        return (int)proxyMoreArgs.result;
                    }
                }
                // A later start sorts first (negative result), an earlier start last, and equal
                // starts compare as 0.
                if (statisticsUnit.startTime > otherUnit.startTime) {
                    result = -1;
                }
                else if (statisticsUnit.startTime < otherUnit.startTime) {
                    result = 1;
                }
                return result;
            }
        };
    }
    
    private SpeedStatistics() {
        this.samples = new SortedFixedLinkedList<StatisticsUnit>(100, SpeedStatistics.startTimeComparator, false);
        this.flushCounter = 0;
    }
    
    // Length of the idle time between the covered range and the given sample.
    private static long gapBetween(final long rangeStart, final long rangeEnd, final long sampleStart, final long sampleEnd) {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1214] >> 6 & 0x1) > 0) {
            final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { rangeStart, rangeEnd, sampleStart, sampleEnd }, null, 54519);
            if (proxyMoreArgs.isSupported) {
                return (long)proxyMoreArgs.result;
            }
        }
        // Example: range 0..1000 and sample 3000..4000 give 2000. A sample ending at 500 before a
        // range starting at 800 gives 300. Any overlap or touch gives 0.
        if (sampleStart > rangeEnd) {
            return sampleStart - rangeEnd;
        }
        if (rangeStart > sampleEnd) {
            return rangeStart - sampleEnd;
        }
        return 0L;
    }
    
    public static SpeedStatistics getInstance() {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1214] >> 7 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 54520);
            if (proxyOneArg.isSupported) {
                return (SpeedStatistics)proxyOneArg.result;
            }
        }
        return InstanceHolder.INSTANCE;
    }
    
    private static long maxLong(final long first, final long second) {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1214] >> 5 & 0x1) > 0) {
            final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { first, second }, null, 54518);
            if (proxyMoreArgs.isSupported) {
                return (long)proxyMoreArgs.result;
            }
        }
        if (first > second) {
            return first;
        }
        return second;
    }
    
    private static int minInt(final int first, final int second) {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1214] >> 3 & 0x1) > 0) {
            final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { first, second }, null, 54516);
            if (proxyMoreArgs.isSupported) {
                return (int)proxyMoreArgs.result;
            }
        }
        if (first < second) {
            return first;
        }
        return second;
    }
    
    private static long minLong(final long first, final long second) {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1214] >> 4 & 0x1) > 0) {
            final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { first, second }, null, 54517);
            if (proxyMoreArgs.isSupported) {
                return (long)proxyMoreArgs.result;
            }
        }
        if (first < second) {
            return first;
        }
        return second;
    }
    
    // True on every third call.
    private boolean shouldCompute() {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1215] >> 7 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 54528);
            if (proxyOneArg.isSupported) {
                return (boolean)proxyOneArg.result;
            }
        }
        // Post-increment trace from 0: calls one and two see 0 and 1 and return false. Call three
        // sees 2, so the counter is reset and true is returned.
        if (this.flushCounter++ < 2) {
            return false;
        }
        this.flushCounter = 0;
        return true;
    }
    
    private void computeSpeed(int n) {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[1215] >> 3 & 0x1) <= 0 || !SwordProxy.proxyOneArg(n, this, 54524).isSupported) {
            final int size = this.samples.size();
            // A positive n is capped at the sample count; zero or negative means every stored
            // sample is used. With nothing stored, the method returns without changing speed.
            if (n > 0) {
                n = minInt(size, n);
            }
            else {
                n = size;
            }
            if (n <= 0) {
                return;
            }
            // The walk starts at index n-1 and moves toward index 0. Its first iteration revisits
            // this same sample, adding its bytes with a zero gap.
            final StatisticsUnit statisticsUnit = this.samples.get(n - 1);
            long rangeStart = statisticsUnit.startTime;
            long rangeEnd = statisticsUnit.endTime;
            long totalBytes = 0L;
            long idleTime = 0L;
            --n;
            while (n >= 0) {
                final StatisticsUnit sample = this.samples.get(n);
                totalBytes += sample.bytes;
                // Each gap is measured against the range covered so far, before the range is
                // widened to include this sample, so overlapping samples add no idle time.
                idleTime += gapBetween(rangeStart, rangeEnd, sample.startTime, sample.endTime);
                rangeStart = minLong(rangeStart, sample.startTime);
                rangeEnd = maxLong(rangeEnd, sample.endTime);
                --n;
            }
            // Worked example: A spans 0..1000 ms and B spans 3000..4000 ms, with 102400 bytes
            // each. The range grows to 0..4000 with a 2000 ms gap, so active time is 2000 ms,
            // total is 200 KB and speed is 200 / 2 = 100 KB/s. Zero or negative active time leaves
            // speed unchanged.
            final long activeTime = rangeEnd - rangeStart - idleTime;
            if (activeTime <= 0L) {
                return;
            }
            double speed = 0.0;
            final double kilobytes = totalBytes / 1024.0;
            final double seconds = activeTime / 1000.0;
            if (kilobytes > 0.0 && seconds > 0.0) {
                speed = (float)(kilobytes / seconds);
            }
            this.speed = (float)speed;
        }
    }
    
    public void addSample(final long bytes, final long firstTime, final long secondTime) {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1215] & 0x1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[] { bytes, firstTime, secondTime }, this, 54521).isSupported) {
                return;
            }
        }
        // Transfers under 51200 bytes never enter the samples or trigger a computation.
        if (bytes < 51200L) {
            return;
        }
        final StatisticsUnit statisticsUnit = new StatisticsUnit();
        statisticsUnit.bytes = bytes;
        // Taking the min and max makes the argument order of the two times irrelevant.
        statisticsUnit.startTime = minLong(firstTime, secondTime);
        statisticsUnit.endTime = maxLong(firstTime, secondTime);
        // computeSpeed reads the list while this monitor is still held, so no add can change it
        // mid-computation.
        synchronized (this.samples) {
            this.samples.add(statisticsUnit);
            ++this.sampleCount;
            if (this.shouldCompute()) {
                this.computeSpeed(5);
            }
        }
    }
    
    static class InstanceHolder
    {
        static final SpeedStatistics INSTANCE;
        
        static {
            INSTANCE = new SpeedStatistics();
        }
    }
    
    static class StatisticsUnit
    {
        long bytes;
        long endTime;
        long startTime;
    }
}
