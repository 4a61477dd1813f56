/*
 * Carries one album's details in the JCE wire format. readFrom fills the fifteen fields from
 * numbered tags 0 to 14, and writeTo emits them under the same tags, so each field's tag must
 * match in both methods. readFrom, writeTo and toString each check their own bit of
 * SwordSwitches.switches4[495]: bit 3, bit 2 and bit 4. When that bit is set and SwordProxy
 * reports the call as supported, the proxy takes the place of the method body.
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumDetail extends JceStruct {
    public String album_name;
    public String album_pmid;
    public String album_url;
    public int albumid;
    public String albummid;
    public int first_plate;
    public String jump_url;
    public int plate_num;
    public int redpoint;
    public String singer;
    public int singerid;
    public String singermid;
    public int song_num;
    public int status;
    public long time;

    /**
     * The gate falls through to the body in three cases: the array is null, the bit is clear, or
     * the proxy declines. For example, a byte of 0x07 gives (7 >> 3) & 1 = 0, so the body runs
     * without the proxy being asked.
     */
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Run the default body unless a SwordProxy patch handles this call
        if (switches == null || ((switches[495] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 37564).isSupported) {
            // Each read passes the flag false, so no tag is required. The tags here, from 0 for
            // albumid to 14 for albummid, must equal those in writeTo, or a round trip puts values
            // into the wrong fields.
            this.albumid = jceInputStream.e(this.albumid, 0, false);
            this.album_name = jceInputStream.i(this.album_name, 1, false);
            this.singer = jceInputStream.i(this.singer, 2, false);
            this.plate_num = jceInputStream.e(this.plate_num, 3, false);
            this.time = jceInputStream.f(this.time, 4, false);
            this.album_url = jceInputStream.i(this.album_url, 5, false);
            this.status = jceInputStream.e(this.status, 6, false);
            this.jump_url = jceInputStream.i(this.jump_url, 7, false);
            this.redpoint = jceInputStream.e(this.redpoint, 8, false);
            this.first_plate = jceInputStream.e(this.first_plate, 9, false);
            this.singerid = jceInputStream.e(this.singerid, 10, false);
            this.singermid = jceInputStream.i(this.singermid, 11, false);
            this.album_pmid = jceInputStream.i(this.album_pmid, 12, false);
            this.song_num = jceInputStream.e(this.song_num, 13, false);
            this.albummid = jceInputStream.i(this.albummid, 14, false);
        }
    }

    /**
     * The same gate as the other methods, written the other way round. The proxy is asked only
     * when the array exists and bit 4 of byte 495 is set, and its string is returned only if
     * isSupported. Otherwise the dump below is built.
     */
    public String toString() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[495] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 37565);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Strings are wrapped in single quotes and numbers are not. A null string field therefore
        // prints as 'null' inside quotes, because Java concatenation turns null into "null".
        return "AlbumDetail{albumid=" + this.albumid + ", album_name='" + this.album_name + '\'' + ", singer='" + this.singer + '\'' + ", plate_num=" + this.plate_num + ", time=" + this.time + ", album_url='" + this.album_url + '\'' + ", status=" + this.status + ", jump_url='" + this.jump_url + '\'' + ", redpoint=" + this.redpoint + ", first_plate=" + this.first_plate + ", singerid=" + this.singerid + ", singermid='" + this.singermid + '\'' + ", album_pmid='" + this.album_pmid + '\'' + ", song_num=" + this.song_num + ", albummid='" + this.albummid + '\'' + '}';
    }

    /**
     * Numeric fields are always written. String fields are written only when non-null, so a null
     * string's tag is simply left out of the output.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Run the default body unless a SwordProxy patch handles this call
        if (switches == null || ((switches[495] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 37563).isSupported) {
            jceOutputStream.i(this.albumid, 0);
            // Each string is read into a local once, so the value tested for null is the same
            // value that is written.
            String albumName = this.album_name;
            if (albumName != null) {
                jceOutputStream.m(albumName, 1);
            }
            String singerName = this.singer;
            if (singerName != null) {
                jceOutputStream.m(singerName, 2);
            }
            jceOutputStream.i(this.plate_num, 3);
            jceOutputStream.j(this.time, 4);
            String albumUrl = this.album_url;
            if (albumUrl != null) {
                jceOutputStream.m(albumUrl, 5);
            }
            jceOutputStream.i(this.status, 6);
            String jumpUrl = this.jump_url;
            if (jumpUrl != null) {
                jceOutputStream.m(jumpUrl, 7);
            }
            jceOutputStream.i(this.redpoint, 8);
            jceOutputStream.i(this.first_plate, 9);
            jceOutputStream.i(this.singerid, 10);
            String singerMid = this.singermid;
            if (singerMid != null) {
                jceOutputStream.m(singerMid, 11);
            }
            String albumPmid = this.album_pmid;
            if (albumPmid != null) {
                jceOutputStream.m(albumPmid, 12);
            }
            jceOutputStream.i(this.song_num, 13);
            String albumMid = this.albummid;
            if (albumMid != null) {
                jceOutputStream.m(albumMid, 14);
            }
        }
    }
}
