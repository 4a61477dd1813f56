package com.tencent.qqmusicpad.business.lyric.data;

import java.io.Serializable;

/**
 * One word of a QRC line: its range [start, end) in the line's text, and when it is sung
 * (time and duration in ms).
 */
public class WordLyricByQrc implements Serializable {
    protected int start;
    protected int end;
    protected long time;
    protected long duration;

    public WordLyricByQrc(int start, int end, long time, long duration) {
        this.start = start;
        this.end = end;
        this.time = time;
        this.duration = duration;
    }
}
