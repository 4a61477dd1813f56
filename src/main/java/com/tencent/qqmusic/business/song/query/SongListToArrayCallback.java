/*
 * Turns a loaded song list into a SongInfo array for the query's array listener, which must be set
 * in callback before the list arrives.
 */
package com.tencent.qqmusic.business.song.query;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback;

import java.util.List;

/**
 * Bridges a list-based song callback to the array listener.
 */
class SongListToArrayCallback implements CommonSongListCallback {
    SongInfoQuery.SongInfoQueryArrayListener callback;

    @Override
    public void onSongsLoaded(@NonNull List<SongInfo> list) {
        byte[] switches = SwordSwitches.switches4;
        // The proxy is consulted only when the switch bit is set. When that bit is clear, or the
        // proxy declines, the list is delivered.
        if (switches == null || (switches[122] & 1) <= 0 || !SwordProxy.proxyOneArg(list, this, 34577).isSupported) {
            SongInfo[] songInfos = new SongInfo[list.size()];
            // An empty list is passed on as an empty array, not as an error.
            this.callback.onSuccess(list.toArray(songInfos));
        }
    }

    @Override
    public void onError(int errorCode, @NonNull String message) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[122] >> 1 & 1) > 0) {
            // The error is only handed to the proxy, and the callback hears nothing here.
            SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(errorCode), message}, this, 34578);
        }
    }
}
