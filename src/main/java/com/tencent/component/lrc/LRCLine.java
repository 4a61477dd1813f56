/*
 * Holds one parsed lyric line: its start time in milliseconds and its text.
 */
package com.tencent.component.lrc;

public class LRCLine {
    public long time;

    public String text;

    public LRCLine() {
    }

    public LRCLine(long time, String text) {
        this.time = time;
        this.text = text;
    }
}
