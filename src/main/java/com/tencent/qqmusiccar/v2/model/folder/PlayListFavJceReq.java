/*
 * Request struct carrying uin, a list of playlist ids, and the strings guid, wid, phonetype,
 * userip and source under JCE tags 0 through 6. readFrom assigns each field from the tag of its
 * number, and writeTo emits each non-null field under that same tag, so numbers and order must
 * stay aligned. The static cache_v_playlistId array is shared by every instance and passed into
 * each tag-1 read.
 */
package com.tencent.qqmusiccar.v2.model.folder;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class PlayListFavJceReq extends JceStruct {

    /**
     * One-element static array, filled with 0L by the static block when the class loads and handed
     * to the stream on every tag-1 read.
     */
    static long[] cache_v_playlistId = new long[1];
    public String uin = "";
    /**
     * Starts as null, so a request built with the no-arg constructor writes no tag 1 until ids are
     * set.
     */
    public long[] v_playlistId = null;
    public String guid = "";
    public String wid = "";
    public String phonetype = "";
    public String userip = "";
    public String source = "";

    public PlayListFavJceReq() {
    }

    /**
     * The array reference is stored as given, so later changes to the caller's array show up in
     * what writeTo sends.
     */
    public PlayListFavJceReq(String uin, long[] v_playlistId, String guid, String wid, String phonetype, String userip, String source) {
        this.uin = uin;
        this.v_playlistId = v_playlistId;
        this.guid = guid;
        this.wid = wid;
        this.phonetype = phonetype;
        this.userip = userip;
        this.source = source;
    }


    public void readFrom(JceInputStream stream) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[490] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37527).isSupported) {
                return;
            }
        }
        this.uin = stream.B(0, false);
        this.v_playlistId = stream.p(cache_v_playlistId, 1, false);
        this.guid = stream.B(2, false);
        this.wid = stream.B(3, false);
        this.phonetype = stream.B(4, false);
        this.userip = stream.B(5, false);
        this.source = stream.B(6, false);
    }


    public void writeTo(JceOutputStream stream) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[490] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37526).isSupported) {
                return;
            }
        }
        // Every field here is a reference type and each is checked for null, so any unset field is
        // simply omitted from the output.
        if (this.uin != null) {
            stream.m(this.uin, 0);
        }
        if (this.v_playlistId != null) {
            stream.v(this.v_playlistId, 1);
        }
        if (this.guid != null) {
            stream.m(this.guid, 2);
        }
        if (this.wid != null) {
            stream.m(this.wid, 3);
        }
        if (this.phonetype != null) {
            stream.m(this.phonetype, 4);
        }
        if (this.userip != null) {
            stream.m(this.userip, 5);
        }
        if (this.source != null) {
            stream.m(this.source, 6);
        }
    }

    static {
        cache_v_playlistId[0] = 0L;
    }
}
