/*
 * Carries an int ret under tag 0 and a string picUrl under tag 1 through writeTo and readFrom, and
 * formats both in toString. Each of the three methods checks its own bit (0, 1 and 2) of
 * SwordSwitches.switches4[494], the same byte GetFavRsp uses for bits 3 to 5. When its bit is set
 * and SwordProxy reports the call supported, the method's own body is skipped.
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class GetPurchasedInfoRsp extends JceStruct {
    public int ret = 0;
    public String picUrl = "";

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || (switches[494] & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 37553).isSupported) {
            jceOutputStream.i(this.ret, 0);
            String picUrl = this.picUrl;
            // picUrl is passed only when non-null. Since it starts as the empty string, it is left
            // out only after something sets it to null.
            if (picUrl != null) {
                jceOutputStream.m(picUrl, 1);
            }
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Gated by bit 1 with id 37554. The string read at tag 1 takes no current value, unlike
        // ret's read.
        if (switches == null || ((switches[494] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 37554).isSupported) {
            this.ret = jceInputStream.e(this.ret, 0, false);
            this.picUrl = jceInputStream.B(1, false);
        }
    }

    public String toString() {
        byte[] switches = SwordSwitches.switches4;
        // When bit 2 is set and the proxy with id 37555 reports isSupported, its result replaces
        // the built string.
        if (switches != null && ((switches[494] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37555);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "GetPurchasedInfoRsp{ret=" + this.ret + ", picUrl='" + this.picUrl + "'}";
    }

    public GetPurchasedInfoRsp(int ret, String picUrl) {
        this.ret = ret;
        this.picUrl = picUrl;
    }

    public GetPurchasedInfoRsp() {
    }
}
