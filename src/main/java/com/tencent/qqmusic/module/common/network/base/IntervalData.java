package com.tencent.qqmusic.module.common.network.base;

/**
 * A span of time, in System.currentTimeMillis() values; 0 while not set.
 */
public class IntervalData {

    public long startTime;

    public long endTime;
}
