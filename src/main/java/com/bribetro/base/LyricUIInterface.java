/*
 * Declares the callbacks a lyric view uses to query and drive horizontal scrolling of lyrics.
 */
package com.bribetro.base;

/**
 * 扩展用X向歌词的自动适配接口,用来控制跑马灯状态切换
 */
public interface LyricUIInterface {
    boolean isXScrolling();

    void setXScrolling(boolean XScrolling);

    void scrollToXPos(int offset, int duration);

    void scrollToXYPos(int xoffset, int yoffset);

    void setFinalXPos(int offset);
}
