/*
 * Holds one LRC line: its start time and text, type code 4098, and a content flag that a null or
 * "//" text clears.
 */
package com.tencent.qqmusicpad.business.lyric.data;

public class LineLyricByLrc extends LineLyric {
    private boolean hasContent = true;

    public LineLyricByLrc(long time, String text) {
        this.time = time;
        this.text = text;
        this.type = 4098;
        if (text == null || text.equals("//")) {
            this.hasContent = false;
        }
    }

    @Override
    public Long getTime() {
        return Long.valueOf(this.time);
    }
}
