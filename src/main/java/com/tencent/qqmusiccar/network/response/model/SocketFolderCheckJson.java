/*
 * Holds a reply with a return code, an error message, a current message sequence id and two string
 * fields for messages and command responses, each exposed through a read-only getter. Every getter
 * takes the same path: when the shared SwordSwitches.switches4 array is non-null and the getter's
 * own bit of byte 704 is set, it calls SwordProxy.proxyOneArg with its own integer and returns
 * that result if isSupported is true. In every other case it returns the field, which this class
 * itself never assigns.
 */
package com.tencent.qqmusiccar.network.response.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SocketFolderCheckJson {
    private String cmd_resps;
    private int cur_msg_seqid;
    private String err_msg;
    private String msgs;
    private int ret;

    public String getCmdResps() {
        byte[] switches4 = SwordSwitches.switches4;
        // The shift and mask isolate one bit, so a byte value of 0x20 gives 1 here and the proxy
        // path is tried.
        if (switches4 != null && (switches4[704] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39238);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.cmd_resps;
    }

    public int getCurMsgSeqId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[704] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39235);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.cur_msg_seqid;
    }

    public String getErrMsg() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[704] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39236);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.err_msg;
    }

    public String getMsgs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[704] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39237);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.msgs;
    }

    public int getRet() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[704] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39234);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.ret;
    }
}
