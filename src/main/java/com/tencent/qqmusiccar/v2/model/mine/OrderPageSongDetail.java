/*
 * Holds one song entry of 18 fields, which writeTo passes under tags 0 to 17, readFrom reads back
 * from the same tags, and toString formats. Unlike the other records here, the fields have no
 * initializers, so strings start null and are left out of writeTo until set, while numbers start
 * at 0. The guard bits span two bytes: bit 7 of SwordSwitches.switches4[490] for writeTo, then
 * bits 0 and 1 of [491] for readFrom and toString.
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OrderPageSongDetail extends JceStruct {
    /**
     * Fields are declared alphabetically, not in tag order. The tag order starts with songid (0),
     * albumname (1), singername (2), songname (3) and songmid (4), and ends with album_pmid (17).
     */
    public String album_pmid;
    public long albumid;
    public String albummid;
    public String albumname;
    public int isonly;
    public int ispaymonth;
    public int paystatus;
    public int singerid;
    public String singermid;
    public String singername;
    public long size320;
    public long sizeape;
    public long sizeflac;
    public long songid;
    public String songmid;
    public String songname;
    public long time;
    public int vid;

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        // With id 37528, a set bit and a supported proxy result skip the body. songid, albumid,
        // time and the three size fields are long and use a different call than the int fields.
        if (switches == null || ((switches[490] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 37528).isSupported) {
            jceOutputStream.j(this.songid, 0);
            // Each string is passed only if non-null. With no initializers, a default-constructed
            // instance passes only the 11 numeric tags.
            String albumname = this.albumname;
            if (albumname != null) {
                jceOutputStream.m(albumname, 1);
            }
            String singername = this.singername;
            if (singername != null) {
                jceOutputStream.m(singername, 2);
            }
            String songname = this.songname;
            if (songname != null) {
                jceOutputStream.m(songname, 3);
            }
            String songmid = this.songmid;
            if (songmid != null) {
                jceOutputStream.m(songmid, 4);
            }
            jceOutputStream.i(this.singerid, 5);
            String singermid = this.singermid;
            if (singermid != null) {
                jceOutputStream.m(singermid, 6);
            }
            jceOutputStream.j(this.albumid, 7);
            String albummid = this.albummid;
            if (albummid != null) {
                jceOutputStream.m(albummid, 8);
            }
            jceOutputStream.j(this.time, 9);
            jceOutputStream.i(this.vid, 10);
            jceOutputStream.j(this.size320, 11);
            jceOutputStream.j(this.sizeape, 12);
            jceOutputStream.j(this.sizeflac, 13);
            jceOutputStream.i(this.isonly, 14);
            jceOutputStream.i(this.ispaymonth, 15);
            jceOutputStream.i(this.paystatus, 16);
            String albumPmid = this.album_pmid;
            if (albumPmid != null) {
                jceOutputStream.m(albumPmid, 17);
            }
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Gated by bit 0 of [491] with id 37529. Unlike the string reads in GetFavRsp, each string
        // read here passes the field's current value along with its tag, the same way the numeric
        // reads do.
        if (switches == null || (switches[491] & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 37529).isSupported) {
            this.songid = jceInputStream.f(this.songid, 0, false);
            this.albumname = jceInputStream.i(this.albumname, 1, false);
            this.singername = jceInputStream.i(this.singername, 2, false);
            this.songname = jceInputStream.i(this.songname, 3, false);
            this.songmid = jceInputStream.i(this.songmid, 4, false);
            this.singerid = jceInputStream.e(this.singerid, 5, false);
            this.singermid = jceInputStream.i(this.singermid, 6, false);
            this.albumid = jceInputStream.f(this.albumid, 7, false);
            this.albummid = jceInputStream.i(this.albummid, 8, false);
            this.time = jceInputStream.f(this.time, 9, false);
            this.vid = jceInputStream.e(this.vid, 10, false);
            this.size320 = jceInputStream.f(this.size320, 11, false);
            this.sizeape = jceInputStream.f(this.sizeape, 12, false);
            this.sizeflac = jceInputStream.f(this.sizeflac, 13, false);
            this.isonly = jceInputStream.e(this.isonly, 14, false);
            this.ispaymonth = jceInputStream.e(this.ispaymonth, 15, false);
            this.paystatus = jceInputStream.e(this.paystatus, 16, false);
            this.album_pmid = jceInputStream.i(this.album_pmid, 17, false);
        }
    }

    public String toString() {
        byte[] switches = SwordSwitches.switches4;
        // Gated by bit 1 of [491] with id 37530. A supported proxy result is returned in place of
        // the built string.
        if (switches != null && ((switches[491] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37530);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Fields are listed in tag order, with strings in single quotes. A string that was never
        // set prints as null inside the quotes.
        return "OrderPageSongDetail{songid=" + this.songid + ", albumname='" + this.albumname + "', singername='" + this.singername + "', songname='" + this.songname + "', songmid='" + this.songmid + "', singerid=" + this.singerid + ", singermid='" + this.singermid + "', albumid=" + this.albumid + ", albummid='" + this.albummid + "', time=" + this.time + ", vid=" + this.vid + ", size320=" + this.size320 + ", sizeape=" + this.sizeape + ", sizeflac=" + this.sizeflac + ", isonly=" + this.isonly + ", ispaymonth=" + this.ispaymonth + ", paystatus=" + this.paystatus + ", album_pmid='" + this.album_pmid + "'}";
    }
}
