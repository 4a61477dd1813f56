/*
 * Adapts a callback that delivers an array of songs to one that reports a single song, tagging
 * every outcome with requestId. A success forwards the first non-null SongInfo, and anything else
 * ends in onError. Both fields are set by the creator before use. In each callback, when the
 * SwordSwitches bit is set and SwordProxy reports the call supported, the proxy takes the call and
 * listener is not called.
 */
package com.tencent.qqmusic.business.song.query;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class FirstSongArrayListener implements SongInfoQuery.SongInfoQueryArrayListener {
    SongInfoQuery.SongInfoQueryListener listener;
    long requestId;

    @Override
    public void onSuccess(@NonNull SongInfo[] songInfos) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[124] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(songInfos, this, 34595).isSupported) {
            return;
        }
        if (songInfos != null && songInfos.length >= 1) {
            // Only the first non-null song is reported.
            for (SongInfo songInfo : songInfos) {
                if (songInfo != null) {
                    this.listener.onSuccess(this.requestId, songInfo);
                    return;
                }
            }
        }
        // A null or empty array, or one holding only nulls, is reported as an error for this
        // request.
        this.listener.onError(this.requestId);
    }

    @Override
    public void onError() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[124] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 34596).isSupported) {
            return;
        }
        this.listener.onError(this.requestId);
    }
}
