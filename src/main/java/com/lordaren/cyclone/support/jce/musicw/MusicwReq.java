/*
 * Models a request as a JceStruct holding a string map of common values and a string-keyed map of
 * Upstream entries. writeTo emits comm under 0 and upstreams under 1, and readFrom assigns them
 * from the same numbers, so the two methods must change together.
 */
package com.lordaren.cyclone.support.jce.musicw;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public final class MusicwReq extends JceStruct {
    /**
     * Static and shared by every instance. readFrom passes this map and cache_upstreams to the
     * stream, and the static block gives each of them one entry.
     */
    static Map<String, String> cache_comm = new HashMap<>();
    static Map<String, Upstream> cache_upstreams;
    public Map<String, String> comm = null;
    public Map<String, Upstream> upstreams = null;

    static {
        cache_comm.put("", "");
        cache_upstreams = new HashMap<>();
        cache_upstreams.put("", new Upstream());
    }

    public MusicwReq() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        byte[] proxyResult = SwordSwitches.switches7;
        if (proxyResult != null && (proxyResult[969] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(jceInputStream, this, 74955).isSupported) {
            return;
        }

        this.comm = (Map) jceInputStream.h(cache_comm, 0, false);
        this.upstreams = (Map) jceInputStream.h(cache_upstreams, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] proxyResult = SwordSwitches.switches7;
        if (proxyResult != null && (proxyResult[969] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(jceOutputStream, this, 74954).isSupported) {
            return;
        }

        Map<String, String> comm = this.comm;
        // Null maps are skipped, so a request made with the no-argument constructor writes
        // nothing.
        if (comm != null) {
            jceOutputStream.o(comm, 0);
        }
        Map<String, Upstream> upstreams = this.upstreams;
        if (upstreams != null) {
            jceOutputStream.o(upstreams, 1);
        }
    }

    /**
     * Keeps the caller's map references as given, so later changes to those maps show in this
     * request.
     */
    public MusicwReq(Map<String, String> comm, Map<String, Upstream> upstreams) {
        this.comm = comm;
        this.upstreams = upstreams;
    }
}
