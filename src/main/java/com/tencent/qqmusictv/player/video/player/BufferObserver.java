/*
 * Holds buffering counters that BufferStateListener increments, times and clears.
 */
package com.tencent.qqmusictv.player.video.player;

public class BufferObserver {

    int bufferCount = 0;
    long bufferTime = 0;
    long lastBufferStart = 0;
}
