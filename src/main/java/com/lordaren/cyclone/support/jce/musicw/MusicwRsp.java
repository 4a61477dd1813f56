/*
 * Models a response as a JceStruct made of a code, a long ts, a message, a popup value and a
 * string-keyed map of Downstream entries. readFrom assigns the five fields and writeTo emits them
 * under the numbers 0 to 4 in matching order, so the two methods must change together.
 */
package com.lordaren.cyclone.support.jce.musicw;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public final class MusicwRsp extends JceStruct {
    /**
     * Static and shared by every instance. The static block adds one entry holding a default
     * Downstream, and readFrom passes this map to the stream.
     */
    static Map<String, Downstream> cache_downstreams = new HashMap<>();
    public int code = 0;
    public long ts = 0;
    public String msg = "";
    public int popup = 0;
    public Map<String, Downstream> downstreams = null;

    static {
        cache_downstreams.put("", new Downstream());
    }

    public MusicwRsp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        byte[] proxyResult = SwordSwitches.switches7;
        // This proxy check uses a different bit and number from the one in writeTo. When it
        // succeeds, readFrom returns and leaves all fields at their prior values.
        if (proxyResult != null && (proxyResult[970] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(jceInputStream, this, 74964).isSupported) {
            return;
        }

        this.code = jceInputStream.e(this.code, 0, false);
        this.ts = jceInputStream.f(this.ts, 1, false);
        this.msg = jceInputStream.B(2, false);
        this.popup = jceInputStream.e(this.popup, 3, false);
        this.downstreams = (Map) jceInputStream.h(cache_downstreams, 4, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] proxyResult = SwordSwitches.switches7;
        if (proxyResult != null && (proxyResult[969] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(jceOutputStream, this, 74958).isSupported) {
            return;
        }

        // code, ts and popup are always written. msg and downstreams are skipped when null, which
        // is the case for downstreams in a default-constructed response.
        jceOutputStream.i(this.code, 0);
        jceOutputStream.j(this.ts, 1);
        String msg = this.msg;
        if (msg != null) {
            jceOutputStream.m(msg, 2);
        }
        jceOutputStream.i(this.popup, 3);
        Map<String, Downstream> downstreams = this.downstreams;
        if (downstreams != null) {
            jceOutputStream.o(downstreams, 4);
        }
    }

    public MusicwRsp(int code, long ts, String msg, int popup, Map<String, Downstream> downstreams) {
        this.code = code;
        this.ts = ts;
        this.msg = msg;
        this.popup = popup;
        this.downstreams = downstreams;
    }
}
