/*
 * Holds a response record of 26 fields (ints, longs, strings, three arrays and one TipInfo) and
 * moves it to and from a JCE stream. writeTo passes each field with a fixed tag from 0 to 25 in
 * ascending order, and readFrom reads the same tags back in the same order into the fields.
 * writeTo, readFrom and toString each first check their own bit in SwordSwitches.switches4[494].
 * When that bit is set and SwordProxy.proxyOneArg reports the call supported, the method's own
 * body is skipped, and toString then returns the proxy's result. The static caches are built once
 * at class load and passed to the array and TipInfo reads.
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

public final class GetFavRsp extends JceStruct {
    /**
     * Assigned in the static block, not here, so it is non-null before any instance runs readFrom.
     * It is one TipInfo shared by all instances and passed only to the tag-21 read.
     */
    static TipInfo cacheTipinfo;
    /**
     * One-element arrays, each filled with a fresh element in the static block. They are shared by
     * every instance and passed only to the reads of tags 11 to 13.
     */
    static DirInfo[] cacheSelfDirs = new DirInfo[1];
    static DirInfo[] cacheOrderDirs = new DirInfo[1];
    static OrderAlbumInfo[] cacheOrderAlbums = new OrderAlbumInfo[1];
    /**
     * Defaults are -1 for code and subcode and 1 for asset_light. Every other number starts at 0,
     * strings at the empty string, and arrays and tipinfo at null. These are the values writeTo
     * sends for any field a constructor leaves unset.
     */
    public int code = -1;
    public int subcode = -1;
    public String msg = "";
    public int seq = 0;
    public long ct = 0;
    public long cv = 0;
    public long uin = 0;
    public String encrypt_uin = "";
    public String order = "";
    public String albumOrder = "";
    public long min_normal_order_time = 0;
    /**
     * The three arrays and tipinfo start null, so writeTo skips tags 11, 12, 13 and 21 until they
     * are assigned.
     */
    public DirInfo[] selfDirs = null;
    public DirInfo[] orderDirs = null;
    public OrderAlbumInfo[] orderAlbums = null;
    public int code_selfDirs = 0;
    public int code_orderDirs = 0;
    public int code_orderAlbums = 0;
    public int favsongnum = 0;
    public int favdirnum = 0;
    public int favalbumnum = 0;
    public int selfdirnum = 0;
    public TipInfo tipinfo = null;
    public int got_diss_order = 0;
    public long update_80800_time = 0;
    public long asset_light = 1;
    public String srf_ip = "";

    /**
     * Assigns all 26 fields as given, in tag order. Arrays and tipinfo are stored by reference, so
     * later changes to the passed arrays show up in this object.
     */
    public GetFavRsp(int code, int subcode, String msg, int seq, long ct, long cv, long uin, String encrypt_uin, String order, String albumOrder, long min_normal_order_time, DirInfo[] selfDirs, DirInfo[] orderDirs, OrderAlbumInfo[] orderAlbums, int code_selfDirs, int code_orderDirs, int code_orderAlbums, int favsongnum, int favdirnum, int favalbumnum, int selfdirnum, TipInfo tipinfo, int got_diss_order, long update_80800_time, long asset_light, String srf_ip) {
        this.code = code;
        this.subcode = subcode;
        this.msg = msg;
        this.seq = seq;
        this.ct = ct;
        this.cv = cv;
        this.uin = uin;
        this.encrypt_uin = encrypt_uin;
        this.order = order;
        this.albumOrder = albumOrder;
        this.min_normal_order_time = min_normal_order_time;
        this.selfDirs = selfDirs;
        this.orderDirs = orderDirs;
        this.orderAlbums = orderAlbums;
        this.code_selfDirs = code_selfDirs;
        this.code_orderDirs = code_orderDirs;
        this.code_orderAlbums = code_orderAlbums;
        this.favsongnum = favsongnum;
        this.favdirnum = favdirnum;
        this.favalbumnum = favalbumnum;
        this.selfdirnum = selfdirnum;
        this.tipinfo = tipinfo;
        this.got_diss_order = got_diss_order;
        this.update_80800_time = update_80800_time;
        this.asset_light = asset_light;
        this.srf_ip = srf_ip;
    }

    /**
     * Sets only the first three tagged fields, and the rest keep their declared defaults. For
     * example, new GetFavRsp(0, 0, "ok") leaves asset_light at 1 and the arrays null, so writeTo
     * passes tags 0 to 10, 14 to 20 and 22 to 25.
     */
    public GetFavRsp(int code, int subcode, String msg) {
        this.code = code;
        this.subcode = subcode;
        this.msg = msg;
    }

    public GetFavRsp() {
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Gated by bit 3 of switches4[494]. When the array exists, the bit is set and proxyOneArg
        // with id 37556 reports isSupported, the whole body is skipped. Otherwise every field is
        // passed under its tag in ascending order.
        if (switches == null || ((switches[494] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 37556).isSupported) {
            jceOutputStream.i(this.code, 0);
            jceOutputStream.i(this.subcode, 1);
            String msg = this.msg;
            // Each reference field is passed only when non-null, so a null msg means tag 2 is not
            // passed. The int and long fields have no such check and are always passed.
            if (msg != null) {
                jceOutputStream.m(msg, 2);
            }
            jceOutputStream.i(this.seq, 3);
            jceOutputStream.j(this.ct, 4);
            jceOutputStream.j(this.cv, 5);
            jceOutputStream.j(this.uin, 6);
            String encryptUin = this.encrypt_uin;
            if (encryptUin != null) {
                jceOutputStream.m(encryptUin, 7);
            }
            String order = this.order;
            if (order != null) {
                jceOutputStream.m(order, 8);
            }
            String albumOrder = this.albumOrder;
            if (albumOrder != null) {
                jceOutputStream.m(albumOrder, 9);
            }
            jceOutputStream.j(this.min_normal_order_time, 10);
            DirInfo[] selfDirs = this.selfDirs;
            if (selfDirs != null) {
                jceOutputStream.w(selfDirs, 11);
            }
            DirInfo[] orderDirs = this.orderDirs;
            if (orderDirs != null) {
                jceOutputStream.w(orderDirs, 12);
            }
            OrderAlbumInfo[] orderAlbums = this.orderAlbums;
            if (orderAlbums != null) {
                jceOutputStream.w(orderAlbums, 13);
            }
            jceOutputStream.i(this.code_selfDirs, 14);
            jceOutputStream.i(this.code_orderDirs, 15);
            jceOutputStream.i(this.code_orderAlbums, 16);
            jceOutputStream.i(this.favsongnum, 17);
            jceOutputStream.i(this.favdirnum, 18);
            jceOutputStream.i(this.favalbumnum, 19);
            jceOutputStream.i(this.selfdirnum, 20);
            TipInfo tipInfo = this.tipinfo;
            if (tipInfo != null) {
                jceOutputStream.k(tipInfo, 21);
            }
            jceOutputStream.i(this.got_diss_order, 22);
            jceOutputStream.j(this.update_80800_time, 23);
            jceOutputStream.j(this.asset_light, 24);
            String srfIp = this.srf_ip;
            if (srfIp != null) {
                jceOutputStream.m(srfIp, 25);
            }
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Bit 4 of the same switches4[494] byte, with id 37557, gates this method the way bit 3
        // gates writeTo. Each field is read with the same tag writeTo used, so changing a tag on
        // one side only would put data into the wrong field.
        if (switches == null || ((switches[494] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 37557).isSupported) {
            // The numeric reads pass the field's current value in. The string reads at tags 2, 7,
            // 8, 9 and 25 take only the tag, so their result does not depend on what the field
            // held before.
            this.code = jceInputStream.e(this.code, 0, false);
            this.subcode = jceInputStream.e(this.subcode, 1, false);
            this.msg = jceInputStream.B(2, false);
            this.seq = jceInputStream.e(this.seq, 3, false);
            this.ct = jceInputStream.f(this.ct, 4, false);
            this.cv = jceInputStream.f(this.cv, 5, false);
            this.uin = jceInputStream.f(this.uin, 6, false);
            this.encrypt_uin = jceInputStream.B(7, false);
            this.order = jceInputStream.B(8, false);
            this.albumOrder = jceInputStream.B(9, false);
            this.min_normal_order_time = jceInputStream.f(this.min_normal_order_time, 10, false);
            // The array reads take the shared one-element caches, not this object's current
            // arrays, and the tag-21 read takes cacheTipinfo. These objects are the same for all
            // instances.
            this.selfDirs = jceInputStream.q(cacheSelfDirs, 11, false);
            this.orderDirs = jceInputStream.q(cacheOrderDirs, 12, false);
            this.orderAlbums = jceInputStream.q(cacheOrderAlbums, 13, false);
            this.code_selfDirs = jceInputStream.e(this.code_selfDirs, 14, false);
            this.code_orderDirs = jceInputStream.e(this.code_orderDirs, 15, false);
            this.code_orderAlbums = jceInputStream.e(this.code_orderAlbums, 16, false);
            this.favsongnum = jceInputStream.e(this.favsongnum, 17, false);
            this.favdirnum = jceInputStream.e(this.favdirnum, 18, false);
            this.favalbumnum = jceInputStream.e(this.favalbumnum, 19, false);
            this.selfdirnum = jceInputStream.e(this.selfdirnum, 20, false);
            this.tipinfo = (TipInfo) jceInputStream.g(cacheTipinfo, 21, false);
            this.got_diss_order = jceInputStream.e(this.got_diss_order, 22, false);
            this.update_80800_time = jceInputStream.f(this.update_80800_time, 23, false);
            this.asset_light = jceInputStream.f(this.asset_light, 24, false);
            this.srf_ip = jceInputStream.B(25, false);
        }
    }

    public String toString() {
        byte[] switches = SwordSwitches.switches4;
        // Gated by bit 5 of switches4[494] with id 37558. The proxy gets null in place of an
        // argument, and when it reports isSupported its result is returned as the string.
        if (switches != null && ((switches[494] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37558);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Strings are wrapped in single quotes, and arrays are expanded element by element through
        // Arrays.toString, which prints null for a null array. tipinfo prints through its own
        // toString, or as null.
        return "GetFavRsp{code=" + this.code + ", subcode=" + this.subcode + ", msg='" + this.msg + "', seq=" + this.seq + ", ct=" + this.ct + ", cv=" + this.cv + ", uin=" + this.uin + ", encrypt_uin='" + this.encrypt_uin + "', order='" + this.order + "', albumOrder='" + this.albumOrder + "', min_normal_order_time=" + this.min_normal_order_time + ", selfDirs=" + Arrays.toString(this.selfDirs) + ", orderDirs=" + Arrays.toString(this.orderDirs) + ", orderAlbums=" + Arrays.toString(this.orderAlbums) + ", code_selfDirs=" + this.code_selfDirs + ", code_orderDirs=" + this.code_orderDirs + ", code_orderAlbums=" + this.code_orderAlbums + ", favsongnum=" + this.favsongnum + ", favdirnum=" + this.favdirnum + ", favalbumnum=" + this.favalbumnum + ", selfdirnum=" + this.selfdirnum + ", tipinfo=" + this.tipinfo + ", got_diss_order=" + this.got_diss_order + ", update_80800_time=" + this.update_80800_time + ", asset_light=" + this.asset_light + ", srf_ip='" + this.srf_ip + "'}";
    }

    static {
        // Runs after the static field initializers above, so the arrays already exist. Each cache
        // then holds one default-constructed element.
        cacheSelfDirs[0] = new DirInfo();
        cacheOrderDirs[0] = new DirInfo();
        cacheOrderAlbums[0] = new OrderAlbumInfo();
        cacheTipinfo = new TipInfo();
    }
}
