/*
 * Models one request entry (a service string, a method string and a byte param) as a JceStruct
 * that MusicwReq holds in a string-keyed map. writeTo emits the fields under 0, 1 and 2, and
 * readFrom assigns them from the same numbers, so both methods must change together.
 */
package com.lordaren.cyclone.support.jce.musicw;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class Upstream extends JceStruct {
    static byte[] cache_param = new byte[1];
    public String service = "";
    public String method = "";
    public byte[] param = null;

    public Upstream() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // If the switch bit is set and SwordProxy reports support, the method returns before
        // touching any field.
        byte[] proxyResult = SwordSwitches.switches7;
        if (proxyResult != null && (proxyResult[971] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(jceInputStream, this, 74971).isSupported) {
            return;
        }

        this.service = jceInputStream.B(0, false);
        this.method = jceInputStream.B(1, false);
        this.param = jceInputStream.l(cache_param, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] proxyResult = SwordSwitches.switches7;
        if (proxyResult != null && (proxyResult[971] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(jceOutputStream, this, 74970).isSupported) {
            return;
        }

        // Every field is optional on write: each null one is skipped, so nothing is written when
        // all three are null.
        String service = this.service;
        if (service != null) {
            jceOutputStream.m(service, 0);
        }
        String method = this.method;
        if (method != null) {
            jceOutputStream.m(method, 1);
        }
        byte[] param = this.param;
        if (param != null) {
            jceOutputStream.r(param, 2);
        }
    }

    public Upstream(String service, String method, byte[] param) {
        this.service = service;
        this.method = method;
        this.param = param;
    }
}
