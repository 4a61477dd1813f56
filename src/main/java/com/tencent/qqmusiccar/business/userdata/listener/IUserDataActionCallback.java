/*
 * Receives the outcome of a song action, either as a plain result or together with an error code.
 */
package com.tencent.qqmusiccar.business.userdata.listener;

import com.tencent.qqmusic.openapisdk.model.SongInfo;

/**
 * 歌曲操作结果回调
 */
public interface IUserDataActionCallback {

    //for song action
    void onSongActionDone(String requestType, SongInfo songInfo, boolean ret);

    void onSongActionDoneWithCode(String requestType, SongInfo songInfo, boolean ret,
            int errorCode);
}
