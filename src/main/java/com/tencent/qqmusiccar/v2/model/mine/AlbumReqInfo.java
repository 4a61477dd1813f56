/*
 * Encodes three album values, albumid, mtime and songnum, as JCE tags 0, 1 and 2. It is the
 * element type of GetFavReq.clientOrderAlbums. readFrom and writeTo use those tags in the same
 * order, gated by bits 5 and 4 of SwordSwitches.switches4[492].
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class AlbumReqInfo extends JceStruct {
    public long albumid = 0;
    public long mtime = 0;
    public int songnum = 0;

    /**
     * Keeps the zero defaults. GetFavReq builds an instance this way for its static read template.
     */
    public AlbumReqInfo() {
    }

    public AlbumReqInfo(long albumid, long mtime, int songnum) {
        this.albumid = albumid;
        this.mtime = mtime;
        this.songnum = songnum;
    }

    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Run the default body unless a SwordProxy patch handles this call
        if (switches == null || ((switches[492] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 37542).isSupported) {
            this.albumid = jceInputStream.f(this.albumid, 0, false);
            this.mtime = jceInputStream.f(this.mtime, 1, false);
            this.songnum = jceInputStream.e(this.songnum, 2, false);
        }
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Run the default body unless a SwordProxy patch handles this call
        if (switches == null || ((switches[492] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 37541).isSupported) {
            // All three fields are primitives, so every tag is written with no null checks.
            jceOutputStream.j(this.albumid, 0);
            jceOutputStream.j(this.mtime, 1);
            jceOutputStream.i(this.songnum, 2);
        }
    }
}
