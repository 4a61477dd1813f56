package com.tencent.qqmusiccar.v2.network.jce.vkey;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Per-song url entry of a vkey validate response: the song mid and the play urls for wifi and
 * for mobile data. All tags are optional; absent strings keep their initial "".
 */
public final class MidUrlInfo extends JceStruct {
    public String songmid = "";
    public String wifiurl = "";
    public String flowurl = "";

    public MidUrlInfo() {
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.songmid = jceInputStream.B(0, false);
        this.wifiurl = jceInputStream.B(1, false);
        this.flowurl = jceInputStream.B(2, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.songmid != null) {
            jceOutputStream.m(this.songmid, 0);
        }
        if (this.wifiurl != null) {
            jceOutputStream.m(this.wifiurl, 1);
        }
        if (this.flowurl != null) {
            jceOutputStream.m(this.flowurl, 2);
        }
    }
}
