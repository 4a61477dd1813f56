package com.bribetro.ui;

import com.bribetro.base.Lyric;

/**
 * Common control surface of the lyric views: lyric content, colours, playback speed and the
 * start, stop and seek of their time-driven rendering.
 */
public interface LyricViewInterface {

    void seek(long time);

    void setColor(int color);

    void setHColor(int color);

    void setLyric(Lyric... lyrics);

    void setSpeed(long time, float speed);

    void setTRColor(int color);

    void start();

    void stop();
}
