package com.tencent.qqmusicpad.business.lyricnew.ui;

import com.bribetro.base.LyricData;
import com.tencent.qqmusicpad.business.lyricnew.core.LyricManager;

import java.util.ArrayList;

/**
 * Callbacks from lyric loading and display: success with original and translated lyrics, scroll
 * start, seek and search results.
 */
public interface LyricLoadInterface {
    /**
     * 加载歌词成功
     */
    public void onLoadSuc(LyricData lyric, LyricData tlyric, int curtime);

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
    
    
    public void onSearchSuc(ArrayList<LyricManager.LyricSearchResult> results);
}
