/*
 * Holds a download entry's id and uin, read through two getters. Each getter checks its own bit of
 * byte 732 in SwordSwitches.switches4 and returns the SwordProxy result when supported, else the
 * field.
 */
package com.tencent.qqmusiccar.network.response.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SocketForDownloadListMsgJson {
    private int id;
    private int uin;

    public int getDownloadId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[732] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39462);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The id field is exposed under the name getDownloadId, not getId.
        return this.id;
    }

    public int getUin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[732] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39463);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.uin;
    }
}
