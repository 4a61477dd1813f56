/*
 * Stores the result of one segment of a split query under its segment index. When the last segment
 * finishes, it joins all stored arrays in index order and delivers them once to the downstream
 * listener. Completion means completedCount reaching totalCount, and both successes and errors
 * count, so whichever callback arrives last does the merge. If that happens with no success
 * recorded, the downstream listener gets onError instead.
 */
package com.tencent.qqmusiccar.v2.data.song;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.business.song.gson.SongInfoGson;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按分段索引保存各分段的查询结果，所有分段都完成后按索引顺序拼接，
 * 再回调listener的onSongInfoArray方法；所有分段都失败时回调onError。
 */
class IndexedMergingSongInfoGsonListener implements IotTrackInfoGsonQuery.SongInfoGsonQueryArrayListener {
    AtomicInteger completedCount;
    int index;
    IotTrackInfoGsonQuery.SongInfoGsonQueryArrayListener listener;
    List merged;
    SparseArray resultsByIndex;
    AtomicInteger successCount;
    int totalCount;

    @Override
    public void onSongInfoArray(@NonNull SongInfoGson[] songInfoGsons) {
        int completed;
        synchronized (successCount) {
            resultsByIndex.put(index, songInfoGsons);
            successCount.incrementAndGet();
            completed = completedCount.incrementAndGet();
        }
        if (completed == totalCount) {
            // SparseArray keeps its keys sorted, so walking valueAt from 0 appends segments in
            // index order whatever order they finished in; for example, segments finishing as 2,
            // 0, 1 still merge as 0, 1, 2.
            for (int i = 0; i < resultsByIndex.size(); i++) {
                if (resultsByIndex.valueAt(i) != null) {
                    merged.addAll(Arrays.asList((SongInfoGson[]) resultsByIndex.valueAt(i)));
                }
            }
            SongInfoGson[] songInfoGsonArray = new SongInfoGson[merged.size()];
            listener.onSongInfoArray((SongInfoGson[]) merged.toArray(songInfoGsonArray));
            merged.clear();
        }
    }

    @Override
    public void onError() {
        if (completedCount.incrementAndGet() == totalCount) {
            if (successCount.get() > 0) {
                for (int i = 0; i < resultsByIndex.size(); i++) {
                    if (resultsByIndex.valueAt(i) != null) {
                        merged.addAll(Arrays.asList((SongInfoGson[]) resultsByIndex.valueAt(i)));
                    }
                }
                SongInfoGson[] songInfoGsonArray = new SongInfoGson[merged.size()];
                listener.onSongInfoArray((SongInfoGson[]) merged.toArray(songInfoGsonArray));
                merged.clear();
                return;
            }
            listener.onError();
        }
    }
}
