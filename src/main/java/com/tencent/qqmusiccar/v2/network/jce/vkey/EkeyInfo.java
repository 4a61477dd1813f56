/*
 * A four-field struct (code, mid, filename and ekey, numbered 0 to 3) that readFrom fills and
 * writeTo emits in that order; EkeyRsp builds its sample array from a default instance of it.
 */
package com.tencent.qqmusiccar.v2.network.jce.vkey;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * No constructor is declared, so instances come from the implicit no-argument one, with code 0 and
 * three empty strings.
 */
public class EkeyInfo extends JceStruct {
    public int code = 0;
    public String mid = "";
    public String filename = "";
    public String ekey = "";

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[412] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 36901).isSupported) {
            // Every read passes false as the last argument, unlike EkeyRsp, which passes true for
            // its own two fields.
            this.code = jceInputStream.e(this.code, 0, false);
            this.mid = jceInputStream.B(1, false);
            this.filename = jceInputStream.B(2, false);
            this.ekey = jceInputStream.B(3, false);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[412] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 36900).isSupported) {
            jceOutputStream.i(this.code, 0);
            // code is always passed to the writer; each string is written only when non-null.
            String midValue = this.mid;
            if (midValue != null) {
                jceOutputStream.m(midValue, 1);
            }
            String filenameValue = this.filename;
            if (filenameValue != null) {
                jceOutputStream.m(filenameValue, 2);
            }
            String ekeyValue = this.ekey;
            if (ekeyValue != null) {
                jceOutputStream.m(ekeyValue, 3);
            }
        }
    }
}
