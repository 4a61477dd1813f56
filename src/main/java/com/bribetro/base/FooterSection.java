package com.bribetro.base;

/**
 * Content drawn by the host under the sentence that ends at time, through
 * LFAnimationLyricExtendsDrawCallback.
 */
public class FooterSection {

    /** End time (start plus duration) of the sentence the footer follows. */
    public long time;

    /** End of the last sentence of the lyric, set by the lyric view. */
    public long lyricEndTime;

    /** Horizontal offset of the footer in pixels. */
    public float offsetX;

    /** Size of the footer in pixels. */
    public float width;
    public float height;
}
