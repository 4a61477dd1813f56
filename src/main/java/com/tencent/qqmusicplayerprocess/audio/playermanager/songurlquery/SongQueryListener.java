/*
 * Callbacks for a song query: success with the song and its URL, failure with an int code, cancel,
 * or progress.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager.songurlquery;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

public interface SongQueryListener {
    void onSongQuerySuccess(SongInfo songInfo, String url);    
    void onSongQueryFail(SongInfo songInfo, int failCode); 
    void onSongQueryCancel();
    void onSongQueryProgress(int progress);
}
