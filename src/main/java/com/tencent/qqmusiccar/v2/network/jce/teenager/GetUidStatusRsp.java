/*
 * Holds a string teenagerValue and a long teenagerTimestamp that readFrom fills and writeTo emits,
 * paired with the numbers 1 and 2 in the same order on both sides. Each method first offers the
 * call to SwordProxy when its bit in switches4 is set.
 */
package com.tencent.qqmusiccar.v2.network.jce.teenager;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class GetUidStatusRsp extends JceStruct {
    public String teenagerValue;
    public long teenagerTimestamp = 0;

    public GetUidStatusRsp() {
        this.teenagerValue = "";
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Example: if entry 414 is 0x10, (0x10 >> 4) & 1 = 1, so proxyOneArg is called; the string
        // and long are read here only when it is not supported.
        if (switches == null || ((switches[414] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 36917).isSupported) {
            this.teenagerValue = jceInputStream.B(1, false);
            this.teenagerTimestamp = jceInputStream.f(this.teenagerTimestamp, 2, false);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[414] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 36916).isSupported) {
            String value = this.teenagerValue;
            // A null teenagerValue, possible through the two-argument constructor, is left out of
            // the output while the timestamp is still written.
            if (value != null) {
                jceOutputStream.m(value, 1);
            }
            jceOutputStream.j(this.teenagerTimestamp, 2);
        }
    }

    public GetUidStatusRsp(String teenagerValue, long teenagerTimestamp) {
        this.teenagerValue = teenagerValue;
        this.teenagerTimestamp = teenagerTimestamp;
    }
}
