/*
 * Callbacks that lyric loading sends to a lyric view: the lyric and its translated lyric with the
 * current time, scroll animation on or off, onLoadOther with a gccaid and type, a seek position,
 * and search results.
 */
package com.tencent.qqmusicpad.business.lyricnew.ui;

import com.bribetro.base.Lyric;

import java.util.ArrayList;

import lyric.LyricManager;

public interface LyricLoadInterface {
    /**
     * 加载歌词成功
     */
    public void onLoadSuc(Lyric lyric, Lyric tlyric, int curtime);

    /**
     * 歌词电滚动动画
     * 
     * @param start
     */
    public void onLyricStart(boolean start);
    
    
    public void onLoadOther(String gccaid, int type);

    
    /**
     * 歌词拖动
     */
    public void onLyricSeek(long seek);
    
    
    public void onSearchSuc(ArrayList<LyricManager.SearchResult> results);
}
