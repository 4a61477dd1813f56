/*
 * Describes a 26-field request message, numbered 0 through 25, whose readFrom and writeTo walk the
 * fields in the same numeric order. String and int fields default to empty or zero, while the six
 * array fields start null and are written only when set. readFrom passes static one-element sample
 * arrays, built once in the class's static block, to its array reads. As in the other messages,
 * either method hands the work to SwordProxy when its switch bit is set and the proxy reports
 * support.
 */
package com.tencent.qqmusiccar.v2.network.jce.vkey;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class EVkeyValidateReq extends JceStruct {
    /**
     * Static one-element arrays shared by every instance and passed to the array reads in
     * readFrom; the static block gives each an empty-string or zero element.
     */
    static String[] filenameCache;
    static String[] mediamidCache;
    static String[] musicfileCache;
    static String[] songmidCache;
    static int[] songtypeCache;
    static int[] songidCache;
    public String appname = "";
    /**
     * Int fields without an initializer still start at 0 under Java's default field values, the
     * same as those written with = 0.
     */
    public int calltype;
    public int checklimit;
    public int ctx;
    public int downloadfrom;
    public int expiration;
    public int freeListenTaskType;
    /**
     * Array fields start null; writeTo skips a null array, so a default instance sends none of
     * numbers 2, 3, 4, 15, 16 or 18.
     */
    public String[] filename = null;
    public String guid = "";
    public int loginflag = 0;
    public int opi_fromtag = 0;
    public String[] songmid = null;
    public int[] songtype = null;
    public String uin = "";
    public String h5to = "";
    public String os = "";
    public String ps = "";
    public String nettype = "";
    public int ver = 0;
    public int scene = 0;
    public String userip = "";
    public String platform = "";
    public String[] musicfile = null;
    public String[] mediamid = null;
    public int[] songid = null;
    public String vstr = "";

    static {
        // Built at class load, before any constructor or readFrom runs, so readFrom can pass the
        // caches without null checks.
        String[] songmidArray = new String[1];
        songmidCache = songmidArray;
        songmidArray[0] = "";
        int[] songtypeArray = {0};
        songtypeCache = songtypeArray;
        String[] filenameArray = new String[1];
        filenameCache = filenameArray;
        filenameArray[0] = "";
        String[] musicfileArray = new String[1];
        musicfileCache = musicfileArray;
        musicfileArray[0] = "";
        String[] mediamidArray = new String[1];
        mediamidCache = mediamidArray;
        mediamidArray[0] = "";
        int[] songidArray = {0};
        songidCache = songidArray;
    }

    public EVkeyValidateReq() {
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // The default path runs unless switches4 is non-null, bit 2 of entry 413 is set and
        // proxyOneArg reports isSupported; with entry 413 equal to 0x04, (0x04 >> 2) & 1 = 1, so
        // the proxy is asked first.
        if (switches == null || ((switches[413] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 36907).isSupported) {
            // Only uin and guid, numbers 0 and 1, pass true as the last argument; every later read
            // passes false.
            this.uin = jceInputStream.B(0, true);
            this.guid = jceInputStream.B(1, true);
            // Array reads receive the static sample arrays rather than the current field, while
            // the int reads receive the field's current value as their first argument.
            this.songmid = jceInputStream.r(songmidCache, 2, false);
            this.songtype = jceInputStream.o(songtypeCache, 3, false);
            this.filename = jceInputStream.r(filenameCache, 4, false);
            this.downloadfrom = jceInputStream.e(this.downloadfrom, 5, false);
            this.ctx = jceInputStream.e(this.ctx, 6, false);
            this.scene = jceInputStream.e(this.scene, 7, false);
            this.userip = jceInputStream.B(8, false);
            this.calltype = jceInputStream.e(this.calltype, 9, false);
            this.loginflag = jceInputStream.e(this.loginflag, 10, false);
            this.ver = jceInputStream.e(this.ver, 11, false);
            this.platform = jceInputStream.B(12, false);
            this.nettype = jceInputStream.B(13, false);
            this.checklimit = jceInputStream.e(this.checklimit, 14, false);
            this.musicfile = jceInputStream.r(musicfileCache, 15, false);
            this.mediamid = jceInputStream.r(mediamidCache, 16, false);
            this.opi_fromtag = jceInputStream.e(this.opi_fromtag, 17, false);
            this.songid = jceInputStream.o(songidCache, 18, false);
            this.os = jceInputStream.B(19, false);
            this.appname = jceInputStream.B(20, false);
            this.ps = jceInputStream.B(21, false);
            this.vstr = jceInputStream.B(22, false);
            this.h5to = jceInputStream.B(23, false);
            // Numbers 24 and 25 close the sequence; a new field would take number 26 both here and
            // at the matching spot at the end of writeTo.
            this.freeListenTaskType = jceInputStream.e(this.freeListenTaskType, 24, false);
            this.expiration = jceInputStream.e(this.expiration, 25, false);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Fields are emitted in numeric order 0 to 25, matching readFrom line for line, under bit
        // 1 of entry 413 next to the read's bit 2.
        if (switches == null || ((switches[413] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 36906).isSupported) {
            // uin and guid are passed straight through, without the null checks the later string
            // fields get.
            jceOutputStream.m(this.uin, 0);
            jceOutputStream.m(this.guid, 1);
            // Each nullable field is copied into a local before the check, so the value tested is
            // the one written.
            String[] songmidValue = this.songmid;
            if (songmidValue != null) {
                jceOutputStream.w(songmidValue, 2);
            }
            int[] songtypeValue = this.songtype;
            if (songtypeValue != null) {
                jceOutputStream.u(songtypeValue, 3);
            }
            String[] filenameValue = this.filename;
            if (filenameValue != null) {
                jceOutputStream.w(filenameValue, 4);
            }
            // Int fields are passed to the writer unconditionally, with no check on their value.
            jceOutputStream.i(this.downloadfrom, 5);
            jceOutputStream.i(this.ctx, 6);
            jceOutputStream.i(this.scene, 7);
            String useripValue = this.userip;
            if (useripValue != null) {
                jceOutputStream.m(useripValue, 8);
            }
            jceOutputStream.i(this.calltype, 9);
            jceOutputStream.i(this.loginflag, 10);
            jceOutputStream.i(this.ver, 11);
            String platformValue = this.platform;
            if (platformValue != null) {
                jceOutputStream.m(platformValue, 12);
            }
            String nettypeValue = this.nettype;
            if (nettypeValue != null) {
                jceOutputStream.m(nettypeValue, 13);
            }
            jceOutputStream.i(this.checklimit, 14);
            String[] musicfileValue = this.musicfile;
            if (musicfileValue != null) {
                jceOutputStream.w(musicfileValue, 15);
            }
            String[] mediamidValue = this.mediamid;
            if (mediamidValue != null) {
                jceOutputStream.w(mediamidValue, 16);
            }
            jceOutputStream.i(this.opi_fromtag, 17);
            int[] songidValue = this.songid;
            if (songidValue != null) {
                jceOutputStream.u(songidValue, 18);
            }
            String osValue = this.os;
            if (osValue != null) {
                jceOutputStream.m(osValue, 19);
            }
            String appnameValue = this.appname;
            if (appnameValue != null) {
                jceOutputStream.m(appnameValue, 20);
            }
            String psValue = this.ps;
            if (psValue != null) {
                jceOutputStream.m(psValue, 21);
            }
            String vstrValue = this.vstr;
            if (vstrValue != null) {
                jceOutputStream.m(vstrValue, 22);
            }
            String h5toValue = this.h5to;
            if (h5toValue != null) {
                jceOutputStream.m(h5toValue, 23);
            }
            jceOutputStream.i(this.freeListenTaskType, 24);
            jceOutputStream.i(this.expiration, 25);
        }
    }

    /**
     * Stores every argument as given, arrays by reference, in field-number order 0 to 25; null
     * strings or arrays other than uin and guid are then left out by writeTo.
     */
    public EVkeyValidateReq(String uin, String guid, String[] songmid, int[] songtype, String[] filename, int downloadfrom, int ctx, int scene, String userip, int calltype, int loginflag, int ver, String platform, String nettype, int checklimit, String[] musicfile, String[] mediamid, int opi_fromtag, int[] songid, String os, String appname, String ps, String vstr, String h5to, int freeListenTaskType, int expiration) {
        this.uin = uin;
        this.guid = guid;
        this.songmid = songmid;
        this.songtype = songtype;
        this.filename = filename;
        this.downloadfrom = downloadfrom;
        this.ctx = ctx;
        this.scene = scene;
        this.userip = userip;
        this.calltype = calltype;
        this.loginflag = loginflag;
        this.ver = ver;
        this.platform = platform;
        this.nettype = nettype;
        this.checklimit = checklimit;
        this.musicfile = musicfile;
        this.mediamid = mediamid;
        this.opi_fromtag = opi_fromtag;
        this.songid = songid;
        this.os = os;
        this.appname = appname;
        this.ps = ps;
        this.vstr = vstr;
        this.h5to = h5to;
        this.freeListenTaskType = freeListenTaskType;
        this.expiration = expiration;
    }
}
