/*
 * Holds a list's item count and its first song. Callers set both, and they stay zero and null
 * until the setters run.
 */
package com.tencent.qqmusicpad.business.local;

import com.tencent.qqmusic.entity.song.SongInfo;

/**
 * 列表数量及第一首歌信息
 */
public class TypeListInfo {
    private int listcount = 0;
    private SongInfo songinfo = null;

    public SongInfo getFirstSongInfo() {
        return songinfo;
    }

    public int getListCount() {
        return listcount;
    }

    public void setFirstSongInfo(SongInfo songinfo) {
        this.songinfo = songinfo;
    }

    public void setListCount(int listcount) {
        this.listcount = listcount;
    }
}
