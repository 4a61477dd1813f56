/*
 * Carries a single int, teenager, through the JceStruct read and write hooks; readFrom and writeTo
 * both pair it with the number 1, so the two sides must keep that number in step.
 */
package com.tencent.qqmusiccar.v2.network.jce.teenager;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class GetUidStatusReq extends JceStruct {
    public int teenager;

    public GetUidStatusReq() {
        this.teenager = 0;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // The default read runs when switches4 is null, when bit 6 of entry 414 is clear, or when
        // the proxy call reports not supported; only a supported proxy skips it.
        if (switches == null || ((switches[414] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 36919).isSupported) {
            this.teenager = jceInputStream.e(this.teenager, 1, false);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[414] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 36918).isSupported) {
            jceOutputStream.i(this.teenager, 1);
        }
    }

    public GetUidStatusReq(int teenager) {
        this.teenager = teenager;
    }
}
