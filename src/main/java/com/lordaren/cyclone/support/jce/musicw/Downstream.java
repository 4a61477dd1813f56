/*
 * Models one reply entry (a code, a message, a popup value and a byte payload) as a JceStruct that
 * MusicwRsp holds in a string-keyed map. readFrom fills the fields and writeTo emits them using
 * the same numbers 0 to 3 for each field, so both methods must change together.
 */
package com.lordaren.cyclone.support.jce.musicw;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class Downstream extends JceStruct {
    static byte[] cache_data = new byte[1];
    public int code = 0;
    public String msg = "";
    public int popup = 0;
    public byte[] data = null;

    public Downstream() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        byte[] proxyResult = SwordSwitches.switches7;
        // When the switch array exists, the bit is set and SwordProxy reports the call supported,
        // the method returns and leaves every field unchanged.
        if (proxyResult != null && (proxyResult[968] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(jceInputStream, this, 74952).isSupported) {
            return;
        }

        this.code = jceInputStream.e(this.code, 0, false);
        this.msg = jceInputStream.B(1, false);
        this.popup = jceInputStream.e(this.popup, 2, false);
        this.data = jceInputStream.l(cache_data, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] proxyResult = SwordSwitches.switches7;
        if (proxyResult != null && (proxyResult[968] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(jceOutputStream, this, 74950).isSupported) {
            return;
        }

        jceOutputStream.i(this.code, 0);
        String msg = this.msg;
        // A null msg or data is skipped, while code and popup are always written.
        if (msg != null) {
            jceOutputStream.m(msg, 1);
        }
        jceOutputStream.i(this.popup, 2);
        byte[] data = this.data;
        if (data != null) {
            jceOutputStream.r(data, 3);
        }
    }

    public Downstream(int code, String msg, int popup, byte[] data) {
        this.code = code;
        this.msg = msg;
        this.popup = popup;
        this.data = data;
    }
}
