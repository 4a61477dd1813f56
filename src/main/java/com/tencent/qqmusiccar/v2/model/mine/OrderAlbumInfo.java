/*
 * Holds one album entry of 14 fields, which writeTo passes under tags 0 to 13 in declaration order
 * and readFrom reads back from the same tags. GetFavRsp holds arrays of these at tag 13 and keeps
 * one as its read cache. Bits 0 and 1 of SwordSwitches.switches4[493], with ids 37545 and 37546,
 * let a supported SwordProxy result skip the write or the read.
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class OrderAlbumInfo extends JceStruct {
    /**
     * Numbers default to 0 and strings to the empty string. So a default-constructed instance,
     * like GetFavRsp's cache element, passes all 14 tags in writeTo.
     */
    public int albumid = 0;
    public String albummid = "";
    public String albumname = "";
    public int singerid = 0;
    public String singername = "";
    public String url = "";
    public String bigpic = "";
    public int songnum = 0;
    public int pubtime = 0;
    /**
     * timetag (tag 9) and ordertime (tag 12) are the only long fields. On both write and read they
     * go through different stream calls than the int fields.
     */
    public long timetag = 0;
    public int optype = 0;
    public int status = 0;
    public long ordertime = 0;
    public int sort = 0;

    /**
     * Assigns all 14 fields in tag order. Strings are kept as given, so passing null leaves that
     * tag out of writeTo.
     */
    public OrderAlbumInfo(int albumid, String albummid, String albumname, int singerid, String singername, String url, String bigpic, int songnum, int pubtime, long timetag, int optype, int status, long ordertime, int sort) {
        this.albumid = albumid;
        this.albummid = albummid;
        this.albumname = albumname;
        this.singerid = singerid;
        this.singername = singername;
        this.url = url;
        this.bigpic = bigpic;
        this.songnum = songnum;
        this.pubtime = pubtime;
        this.timetag = timetag;
        this.optype = optype;
        this.status = status;
        this.ordertime = ordertime;
        this.sort = sort;
    }

    public OrderAlbumInfo() {
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        // When switches4 exists, bit 0 of [493] is set and proxyOneArg with id 37545 reports
        // isSupported, the body is skipped. Otherwise ints and longs are always passed, and each
        // string only when non-null.
        if (switches == null || (switches[493] & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 37545).isSupported) {
            jceOutputStream.i(this.albumid, 0);
            String albummid = this.albummid;
            if (albummid != null) {
                jceOutputStream.m(albummid, 1);
            }
            String albumname = this.albumname;
            if (albumname != null) {
                jceOutputStream.m(albumname, 2);
            }
            jceOutputStream.i(this.singerid, 3);
            String singername = this.singername;
            if (singername != null) {
                jceOutputStream.m(singername, 4);
            }
            String url = this.url;
            if (url != null) {
                jceOutputStream.m(url, 5);
            }
            String bigpic = this.bigpic;
            if (bigpic != null) {
                jceOutputStream.m(bigpic, 6);
            }
            jceOutputStream.i(this.songnum, 7);
            jceOutputStream.i(this.pubtime, 8);
            jceOutputStream.j(this.timetag, 9);
            jceOutputStream.i(this.optype, 10);
            jceOutputStream.i(this.status, 11);
            jceOutputStream.j(this.ordertime, 12);
            jceOutputStream.i(this.sort, 13);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Bit 1 of [493] with id 37546 gates the read, and the tags match writeTo one for one. The
        // numeric reads take the field's current value, while the five string reads at tags 1, 2,
        // 4, 5 and 6 take only the tag.
        if (switches == null || ((switches[493] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 37546).isSupported) {
            this.albumid = jceInputStream.e(this.albumid, 0, false);
            this.albummid = jceInputStream.B(1, false);
            this.albumname = jceInputStream.B(2, false);
            this.singerid = jceInputStream.e(this.singerid, 3, false);
            this.singername = jceInputStream.B(4, false);
            this.url = jceInputStream.B(5, false);
            this.bigpic = jceInputStream.B(6, false);
            this.songnum = jceInputStream.e(this.songnum, 7, false);
            this.pubtime = jceInputStream.e(this.pubtime, 8, false);
            this.timetag = jceInputStream.f(this.timetag, 9, false);
            this.optype = jceInputStream.e(this.optype, 10, false);
            this.status = jceInputStream.e(this.status, 11, false);
            this.ordertime = jceInputStream.f(this.ordertime, 12, false);
            this.sort = jceInputStream.e(this.sort, 13, false);
        }
    }
}
