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
}
