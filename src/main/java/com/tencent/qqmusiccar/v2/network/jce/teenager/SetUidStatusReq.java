/*
 * Carries one string, teenager, in and out through readFrom and writeTo with the number 1; the
 * default constructor starts it as an empty string so writeTo normally has a value to emit.
 */
package com.tencent.qqmusiccar.v2.network.jce.teenager;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class SetUidStatusReq extends JceStruct {
    public String teenager;

    public SetUidStatusReq() {
        this.teenager = "";
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Unlike the write guard, the read guard checks bit 0 of entry 415, so each direction can
        // be switched to the proxy on its own.
        if (switches == null || ((switches[415] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 36921).isSupported) {
            this.teenager = jceInputStream.B(1, false);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[414] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 36920).isSupported) {
            String value = this.teenager;
            if (value != null) {
                jceOutputStream.m(value, 1);
            }
        }
    }

    public SetUidStatusReq(String teenager) {
        this.teenager = teenager;
    }
}
