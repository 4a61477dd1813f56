package com.bribetro.widget;

/**
 * Host-app hooks the lyric views read: whether lyrics may be shown, the screen density, the
 * user's manual time offset and the width to lay lyrics out in.
 */
public interface LyricUIProxy {

    boolean isLyricShowEnabled();

    float getDensity();

    /** Manual lyric offset in milliseconds, added to the playback time. */
    long getManualOffset();

    /** Width in pixels lyric lines are laid out in. */
    int getWidth();
}
