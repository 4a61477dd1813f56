/*
 * Callbacks reported during a lyric load: its start time, the usable search loaders, three loaded
 * Lyric objects with a result code, another source with a code, and a lyric start flag.
 */
package com.tencent.qqmusiccar.business.lyricplayeractivity.ui;

import com.bribetro.base.Lyric;
import com.tencent.qqmusiccar.business.lyricplayeractivity.controller.CurrentLyricLoadManager;

import java.util.ArrayList;

public interface LyricLoadInterface {
    void onLoadStart(long sTime);
    void onLoadSearchLoaders(ArrayList<CurrentLyricLoadManager.SearchLyricLoader> canUseLoaders);

    void onLoadSuc(Lyric lrcContent,Lyric lrcTransContent,Lyric lrcRomaContent,int code);

    void onLoadOther(String from,int code);

    void onLyricStart(boolean isSearchMuch);
}
