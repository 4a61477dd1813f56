/*
 * Joins the arrays from several segment queries into one list, in the order the segments finish,
 * and delivers the combined array once the count of finished segments reaches totalCount.
 * Successes and errors both count as finished. If the last segment to finish is an error, any
 * recorded success still leads to delivery, and only a run with no success yields onError.
 */
package com.tencent.qqmusiccar.v2.data.song;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.business.song.gson.SongInfoGson;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 合并多个分段查询的结果。所有分段都完成后，只要至少有一段查询成功，就回调合并后的数据数组；
 * 如果所有分段都查询失败，则回调onError。
 */
class MergingSongInfoGsonListener implements IotTrackInfoGsonQuery.SongInfoGsonQueryArrayListener {
    AtomicInteger completedCount;
    IotTrackInfoGsonQuery.SongInfoGsonQueryArrayListener listener;
    List results;
    /**
     * Used both as the lock for adding results and as the count of successful segments that
     * onError checks.
     */
    AtomicInteger successLock;
    int totalCount;

    @Override
    public void onSongInfoArray(@NonNull SongInfoGson[] songInfoGsons) {
        int completed;
        synchronized (successLock) {
            results.addAll(Arrays.asList(songInfoGsons));
            successLock.incrementAndGet();
            completed = completedCount.incrementAndGet();
        }
        if (completed == totalCount) {
            SongInfoGson[] songInfoGsonArray = new SongInfoGson[results.size()];
            listener.onSongInfoArray((SongInfoGson[]) results.toArray(songInfoGsonArray));
            results.clear();
        }
    }

    @Override
    public void onError() {
        int completed = completedCount.incrementAndGet();
        if (completed == totalCount) {
            if (successLock.get() > 0) {
                SongInfoGson[] songInfoGsonArray = new SongInfoGson[results.size()];
                listener.onSongInfoArray((SongInfoGson[]) results.toArray(songInfoGsonArray));
                results.clear();
                return;
            }
            listener.onError();
        }
    }
}
