/*
 * Plain mutable record with public fields for the timing and text range of one unit of a
 * word-by-word line.
 */
package com.bribetro.base;

/**
 * 逐字歌词中的一个字（或字组）：时间信息和它在句子文本中的下标范围
 */
public class Character {
    /** 开始时间，毫秒 */
    public long startTime;

    /** 持续时间，毫秒 */
    public long duration;

    /** 在句子文本中的起始下标（包含） */
    public int start;

    /** 在句子文本中的结束下标（不包含） */
    public int end;

    /**
     * Stores the values as given, with no check that start <= end or that duration is
     * non-negative.
     */
    public Character(long startTime, long duration, int start, int end) {
        this.startTime = startTime;
        this.duration = duration;
        this.start = start;
        this.end = end;
    }
}
