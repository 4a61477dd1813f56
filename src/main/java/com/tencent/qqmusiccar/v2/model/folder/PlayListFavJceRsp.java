/*
 * Response struct holding a result code, a reason text and the ids of playlists that failed, under
 * JCE tags 0, 1 and 2. readFrom fills the fields from those tags, and writeTo writes them back but
 * skips a null reason or a null id array. A static one-element array, set to 0L when the class
 * loads, is shared by all instances and passed to the tag-2 read.
 */
package com.tencent.qqmusiccar.v2.model.folder;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class PlayListFavJceRsp extends JceStruct {

    static long[] cache_v_failedPlaylistId = new long[1];
    public int result = 0;
    public String reason = "";
    /**
     * Null until read or set; writeTo leaves tag 2 out while it is null.
     */
    public long[] v_failedPlaylistId = null;

    public PlayListFavJceRsp() {
    }

    public PlayListFavJceRsp(int result, String reason, long[] v_failedPlaylistId) {
        this.result = result;
        this.reason = reason;
        this.v_failedPlaylistId = v_failedPlaylistId;
    }


    public void readFrom(JceInputStream stream) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[490] >> 4 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37525).isSupported) {
                return;
            }
        }
        this.result = stream.e(this.result, 0, false);
        this.reason = stream.B(1, false);
        this.v_failedPlaylistId = stream.p(cache_v_failedPlaylistId, 2, false);
    }


    public void writeTo(JceOutputStream stream) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[490] >> 3 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37524).isSupported) {
                return;
            }
        }
        // result is a primitive int, so it is written on every call, even when it is 0.
        stream.i(this.result, 0);
        if (this.reason != null) {
            stream.m(this.reason, 1);
        }
        if (this.v_failedPlaylistId != null) {
            stream.v(this.v_failedPlaylistId, 2);
        }
    }

    static {
        cache_v_failedPlaylistId[0] = 0L;
    }
}
