/*
 * Holds one message with its text, message id, sequence id and type, each read through a getter.
 * Each getter tests a separate bit (4 to 7) of byte 674 in SwordSwitches.switches4. When that bit
 * is set and SwordProxy reports isSupported, the getter returns the proxied value; otherwise it
 * returns the stored field, which this class never assigns itself.
 */
package com.tencent.qqmusiccar.network.response.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SocketFolderCheckMsgJson {
    private String msg;
    private int msg_id;
    private int seq_id;
    private int type;

    public String getMsg() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[674] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39000);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.msg;
    }

    public int getMsgId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[674] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38997);
            if (result.isSupported) {
                // The proxy result is cast to Integer and auto-unboxed, so a null result would
                // raise a NullPointerException instead of falling back to the field.
                return (Integer) result.result;
            }
        }
        return this.msg_id;
    }

    public int getSeqId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[674] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38999);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.seq_id;
    }

    public int getType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[674] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38998);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.type;
    }
}
