package com.tencent.qqmusicpad.business.lyric.data;

import java.io.Serializable;

/**
 * Common base for one timed lyric line. time and duration are in ms.
 */
public abstract class LineLyric implements Serializable {
    protected long duration;
    protected long time;
    protected String text;
    protected int type;

    public abstract Long getTime();

    public long getStartTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    /**
     * A translation line shows unless it has no text or stands as the empty mark "//".
     */
    public boolean isTranslationVisible() {
        return text != null && !text.equals("//");
    }
}
