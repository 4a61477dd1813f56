/*
 * Response struct with a single message string under JCE tag 0. readFrom sets msg from that tag,
 * passing its current value in, and writeTo writes it back. toString formats it as
 * SendCarADToMobileRsp{msg='...'}. Each method may instead be served by SwordProxy when its bit in
 * switches4 is set and the proxy reports support.
 */
package com.tencent.qqmusiccar.v2.model.global;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SendCarADToMobileRsp extends JceStruct {
    public String msg = "";

    public void readFrom(JceInputStream stream) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[489] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37520).isSupported) {
                return;
            }
        }
        this.msg = stream.i(this.msg, 0, false);
    }

    public String toString() {
        // This check reads bit 0 of element 490; a supported proxy result is cast to String and
        // returned in place of the concatenated text.
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[490] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 37521);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "SendCarADToMobileRsp{msg='" + this.msg + '\'' + '}';
    }


    public void writeTo(JceOutputStream stream) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[489] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37519).isSupported) {
                return;
            }
        }
        stream.m(this.msg, 0);
    }
}
