/*
 * Listens for a song query result. It refreshes the stored song with the first result when
 * SongControlManager.isSameSong matches it against originalSong, which must be set before results
 * arrive.
 */
package com.tencent.qqmusic.business.userdata.localmatch;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.business.song.query.SongInfoQuery;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.userdata.songcontrol.SongControlManager;

/**
 * Handles a song query result: the first result replaces the stored song only when
 * SongControlManager.e accepts the original/new pair.
 */
class SameSongRefreshListener implements SongInfoQuery.SongInfoQueryArrayListener {
    SongInfo originalSong;

    @Override
    public void onSuccess(@NonNull SongInfo[] results) {
        // Bit 1 of the switch byte routes the call to the proxy first, and a supported result ends
        // the call before any refresh.
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[138] >> 1 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(results, this, 34706);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Empty results do nothing; results after the first are ignored.
        if (results == null || results.length == 0) {
            return;
        }
        SongInfo song = results[0];
        if (SongControlManager.isSameSong(originalSong, song)) {
            // Only a matching song reaches the refresh, and a mismatch leaves stored data as it
            // is.
            SongRefreshHelper.refreshSong(song);
        }
    }

    @Override
    public void onError() {
        // Errors do nothing beyond the proxy check, so a failed query leaves the stored song
        // unchanged.
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[138] >> 2 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 34707);
            if (proxyResult.isSupported) {
                return;
            }
        }
    }
}
