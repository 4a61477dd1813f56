package com.tencent.qqmusicpad.play.fragment;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.List;

/**
 * 处理播放事件
 */
public interface IPlayDelegate {
    /**
     * 播放
     * @param songList 播放列表
     */
    public void play(List<SongInfo> songList, boolean isInsert);
}
