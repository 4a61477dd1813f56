/*
 * Single-method callback that hands an implementer a loaded ArrayList of SongInfo.
 */
package com.tencent.qqmusiccar.business.listener;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

/**
 * 下载列表数据回调接口
 */
public interface DownloadListListener {
	public void onSongListLoaded(ArrayList<SongInfo> songList);
}
