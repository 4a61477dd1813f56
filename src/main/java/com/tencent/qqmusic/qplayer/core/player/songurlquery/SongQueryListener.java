/*
 * Callback for song URL queries, delivering either a playable URL with its error and source codes
 * or the online music info.
 */
package com.tencent.qqmusic.qplayer.core.player.songurlquery;

import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.OnlineMusicInfo;

public interface SongQueryListener {
    void onSongUrlResult(SongInfo songInfo, String songUrl, int errorCode, int ext1, boolean lockUrl, int source);
    void onOnlineMusicInfoResult(SongInfo songInfo, OnlineMusicInfo onlineMusicInfo);
}
