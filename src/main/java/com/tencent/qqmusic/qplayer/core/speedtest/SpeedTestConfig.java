/*
 * Holds the range bounds that saveResults passes to findRangeIndex.
 */
package com.tencent.qqmusic.qplayer.core.speedtest;

import java.util.List;

public class SpeedTestConfig {
    public List<Integer> indexes;
}
