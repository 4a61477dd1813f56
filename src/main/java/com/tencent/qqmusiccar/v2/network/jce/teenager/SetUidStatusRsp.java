/*
 * Wraps one string, teenagerMsg, read from and written to a JCE stream with the number 1,
 * following the same proxy-guarded pattern as the other teenager messages.
 */
package com.tencent.qqmusiccar.v2.network.jce.teenager;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class SetUidStatusRsp extends JceStruct {
    public String teenagerMsg;

    public SetUidStatusRsp() {
        this.teenagerMsg = "";
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // readFrom uses bit 2 and writeTo bit 1 of entry 415; short-circuit evaluation means the
        // proxy is called only after both the null check and the bit test pass.
        if (switches == null || ((switches[415] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 36923).isSupported) {
            this.teenagerMsg = jceInputStream.B(1, false);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[415] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 36922).isSupported) {
            String message = this.teenagerMsg;
            // When teenagerMsg is null nothing is emitted, so the output carries no value for
            // number 1.
            if (message != null) {
                jceOutputStream.m(message, 1);
            }
        }
    }

    public SetUidStatusRsp(String teenagerMsg) {
        this.teenagerMsg = teenagerMsg;
    }
}
