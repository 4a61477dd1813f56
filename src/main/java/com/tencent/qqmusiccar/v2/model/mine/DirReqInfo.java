/*
 * Carries eight directory values, dirid, title, mtime, ctime, dirtype, disstid, uin and songnum,
 * as JCE tags 0 to 7. It is the element type of GetFavReq's clientSelfDirs and clientOrderDirs
 * arrays. readFrom and writeTo use the same tags in the same order, each gated by its own bit of
 * SwordSwitches.switches4[491].
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class DirReqInfo extends JceStruct {
    public long ctime;
    public long dirid;
    public int dirtype;
    public long disstid;
    public long mtime;
    public int songnum;
    public String title;
    public long uin;

    /**
     * Gives title an empty string, so a default instance still writes tag 1. GetFavReq's static
     * read templates are built with this constructor.
     */
    public DirReqInfo() {
        this.dirid = 0;
        this.title = "";
        this.mtime = 0;
        this.ctime = 0;
        this.dirtype = 0;
        this.disstid = 0;
        this.uin = 0;
        this.songnum = 0;
    }

    /**
     * Arguments are in tag order 0 to 7. A null title is stored as given, and writeTo will then
     * leave tag 1 out.
     */
    public DirReqInfo(long dirid, String title, long mtime, long ctime, int dirtype, long disstid, long uin, int songnum) {
        this.dirid = dirid;
        this.title = title;
        this.mtime = mtime;
        this.ctime = ctime;
        this.dirtype = dirtype;
        this.disstid = disstid;
        this.uin = uin;
        this.songnum = songnum;
    }

    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Run the default body unless a SwordProxy patch handles this call
        if (switches == null || ((switches[491] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 37532).isSupported) {
            this.dirid = jceInputStream.f(this.dirid, 0, false);
            // title is the only string. It is read by tag alone, without the current value that
            // the numeric reads pass in.
            this.title = jceInputStream.B(1, false);
            this.mtime = jceInputStream.f(this.mtime, 2, false);
            this.ctime = jceInputStream.f(this.ctime, 3, false);
            this.dirtype = jceInputStream.e(this.dirtype, 4, false);
            this.disstid = jceInputStream.f(this.disstid, 5, false);
            this.uin = jceInputStream.f(this.uin, 6, false);
            this.songnum = jceInputStream.e(this.songnum, 7, false);
        }
    }

    /**
     * Uses bit 2 of byte 491. readFrom uses bit 3, and GetFavReq uses bits 4 and 5 of the same
     * byte.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Run the default body unless a SwordProxy patch handles this call
        if (switches == null || ((switches[491] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 37531).isSupported) {
            jceOutputStream.j(this.dirid, 0);
            // title is written only when non-null. A null title leaves tag 1 out, while tags 0 and
            // 2 to 7 are still written.
            String dirTitle = this.title;
            if (dirTitle != null) {
                jceOutputStream.m(dirTitle, 1);
            }
            jceOutputStream.j(this.mtime, 2);
            jceOutputStream.j(this.ctime, 3);
            jceOutputStream.i(this.dirtype, 4);
            jceOutputStream.j(this.disstid, 5);
            jceOutputStream.j(this.uin, 6);
            jceOutputStream.i(this.songnum, 7);
        }
    }
}
