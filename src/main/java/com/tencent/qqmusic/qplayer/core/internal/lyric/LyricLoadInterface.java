/*
 * Declares five void callbacks that an implementer receives for lyric load results, other loads,
 * seeks, start and clear events.
 */
package com.tencent.qqmusic.qplayer.core.internal.lyric;

import com.bribetro.base.Lyric;

public interface LyricLoadInterface {

    void onLoadSuc(Lyric lyric, Lyric qrc, Lyric trc, int lineColor, long lineTime);

    void onLoadOther(String url, int param);

    void onLyricSeek(long time, float rate);

    void onLyricStart(boolean isKSong);

    void onLyricClear();
}
