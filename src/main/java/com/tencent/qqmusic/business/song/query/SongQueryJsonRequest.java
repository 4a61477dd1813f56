package com.tencent.qqmusic.business.song.query;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * toString returns the stored JSON text as is, so it yields null when json is unset.
 */
public class SongQueryJsonRequest {
    private String json;

    /** The request's arguments: its JSON text as sent. */
    public String getRequestArgs() {
        return this.json;
    }

    @Override
    public String toString() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[122] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34583);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.json;
    }
}
