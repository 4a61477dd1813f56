/*
 * Wraps a single int, param, which writeTo passes under tag 0 and readFrom reads back from tag 0.
 * Each method is guarded by its own bit of SwordSwitches.switches4[495] and a SwordProxy check.
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class GetPurchasedInfoReq extends JceStruct {
    public int param = 0;

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Gated by bit 0 of switches4[495] with id 37561. When the bit is set and the proxy
        // reports isSupported, param is not passed here.
        if (switches == null || (switches[495] & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 37561).isSupported) {
            jceOutputStream.i(this.param, 0);
        }
    }

    public GetPurchasedInfoReq(int param) {
        this.param = param;
    }

    public GetPurchasedInfoReq() {
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Bit 1 of the same byte, with id 37562, gates the read in the same way, and the read
        // passes param's current value along with tag 0.
        if (switches == null || ((switches[495] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 37562).isSupported) {
            this.param = jceInputStream.e(this.param, 0, false);
        }
    }
}
