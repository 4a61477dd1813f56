/*
 * Adapts an array result to a listener that wants one song: it forwards the first non-null
 * SongInfoGson under the stored songId. It reports onError with that songId when the query fails
 * or returns a null or zero-length array.
 */
package com.tencent.qqmusiccar.v2.data.song;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.business.song.gson.SongInfoGson;

/**
 * 把SongInfoGson数据数组的结果转给接受单一SongInfoGson数据的监听器
 * 回调第一个非空的SongInfoGson；当SongInfoGson数据数组为空时，回调单一SongInfoGson数据的监听器的onError方法
 */
class FirstSongInfoGsonListener implements IotTrackInfoGsonQuery.SongInfoGsonQueryArrayListener {
    IotTrackInfoGsonQuery.SongInfoGsonQueryListener listener;
    long songId;

    @Override
    public void onSongInfoArray(@NonNull SongInfoGson[] songInfoGsons) {
        if (songInfoGsons == null || songInfoGsons.length < 1) {
            listener.onError(songId);
            return;
        }
        for (SongInfoGson info : songInfoGsons) {
            if (info != null) {
                listener.onSongInfo(songId, info);
                return;
            }
        }
    }

    @Override
    public void onError() {
        listener.onError(songId);
    }
}
