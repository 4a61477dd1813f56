/*
 * Collects the outcomes of totalCount array queries that share this listener and reports them to
 * callback once, as one merged array. Successes append their songs to results. Successes and
 * errors both advance completedCount, and the call that brings it to totalCount delivers. The
 * merge succeeds if any part succeeded: with totalCount 3, two successes and one error give
 * callback.onSuccess with the songs of the two. Only errors in every part give callback.onError.
 */
package com.tencent.qqmusic.business.song.query;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class MergingSongArrayListener implements SongInfoQuery.SongInfoQueryArrayListener {
    SongInfoQuery.SongInfoQueryArrayListener callback;
    AtomicInteger completedCount;
    List<SongInfo> results;
    AtomicInteger successCount;
    int totalCount;

    @Override
    public void onSuccess(@NonNull SongInfo[] songInfos) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || (switches[124] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(songInfos, this, 34597).isSupported) {
            int completed;
            // The append and both increments happen under one lock, so concurrent successes add
            // their songs one at a time.
            synchronized (this.successCount) {
                this.results.addAll(Arrays.asList(songInfos));
                this.successCount.incrementAndGet();
                completed = this.completedCount.incrementAndGet();
            }
            // The count check uses the value returned by this call's own increment; only the call
            // that brings the count to totalCount sees equality and delivers.
            if (completed == this.totalCount) {
                SongInfo[] mergedInfos = new SongInfo[this.results.size()];
                this.callback.onSuccess(this.results.toArray(mergedInfos));
                // The songs were already copied into mergedInfos, so clearing results afterwards
                // does not change what callback received.
                this.results.clear();
            }
        }
    }

    @Override
    public void onError() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || (switches[124] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 34598).isSupported) {
            if (this.completedCount.incrementAndGet() == this.totalCount) {
                // Deliver partial results if at least one request succeeded.
                if (this.successCount.get() > 0) {
                    SongInfo[] mergedInfos = new SongInfo[this.results.size()];
                    this.callback.onSuccess(this.results.toArray(mergedInfos));
                    this.results.clear();
                    return;
                }
                this.callback.onError();
            }
        }
    }
}
