/*
 * Encodes a request in the JCE format. Identity and client fields take tags 0 to 12, and the
 * getSelfDirs, getOrderDirs and getOrderAlbums ints take tags 13 to 15. Arrays of DirReqInfo and
 * AlbumReqInfo take tags 16 to 18, and base64 and getTipInfo take 19 and 20. readFrom and writeTo
 * keep these tags aligned. readFrom relies on static one-element template arrays, created when the
 * class loads, to read the three arrays.
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class GetFavReq extends JceStruct {
    /**
     * These static templates are shared by every instance and every readFrom call, so changing
     * their elements would affect all reads.
     */
    static AlbumReqInfo[] cache_clientOrderAlbums;
    static DirReqInfo[] cache_clientOrderDirs;
    /**
     * This array is created inline, so it exists before the static block runs in textual order.
     * That is why the block fills index 0 without first allocating it, unlike the other two
     * caches.
     */
    static DirReqInfo[] cache_clientSelfDirs = new DirReqInfo[1];
    public long appid = 0;
    public int base64 = 0;
    public long chid = 0;
    public AlbumReqInfo[] clientOrderAlbums = null;
    public DirReqInfo[] clientOrderDirs = null;
    public DirReqInfo[] clientSelfDirs = null;
    public long ct = 0;
    public long cv = 0;
    public int getOrderAlbums = 0;
    public int getOrderDirs = 0;
    public int getSelfDirs = 0;
    public int getTipInfo = 0;
    public String guid = "";
    public int local_time = 0;
    public String patch = "";
    public int seq = 0;
    public long sub_ct = 0;
    public long sub_ver = 0;
    public String udid = "";
    public long uid = 0;
    public long uin = 0;

    static {
        cache_clientSelfDirs[0] = new DirReqInfo();
        cache_clientOrderDirs = new DirReqInfo[1];
        cache_clientOrderDirs[0] = new DirReqInfo();
        cache_clientOrderAlbums = new AlbumReqInfo[1];
        cache_clientOrderAlbums[0] = new AlbumReqInfo();
    }

    /**
     * Leaves all three arrays null and the three strings empty. writeTo then omits tags 16 to 18
     * but still writes tags 8 to 10 as empty strings.
     */
    public GetFavReq() {
    }

    /**
     * Parameters run in tag order 0 to 20, which differs from field declaration order, so
     * positional callers must follow the tag list.
     */
    public GetFavReq(int seq, long ct, long cv, long sub_ct, long sub_ver, long chid, long appid, long uid, String udid, String guid, String patch, long uin, int local_time, int getSelfDirs, int getOrderDirs, int getOrderAlbums, DirReqInfo[] clientSelfDirs, DirReqInfo[] clientOrderDirs, AlbumReqInfo[] clientOrderAlbums, int base64, int getTipInfo) {
        this.seq = seq;
        this.ct = ct;
        this.cv = cv;
        this.sub_ct = sub_ct;
        this.sub_ver = sub_ver;
        this.chid = chid;
        this.appid = appid;
        this.uid = uid;
        this.udid = udid;
        this.guid = guid;
        this.patch = patch;
        this.uin = uin;
        this.local_time = local_time;
        this.getSelfDirs = getSelfDirs;
        this.getOrderDirs = getOrderDirs;
        this.getOrderAlbums = getOrderAlbums;
        this.clientSelfDirs = clientSelfDirs;
        this.clientOrderDirs = clientOrderDirs;
        this.clientOrderAlbums = clientOrderAlbums;
        this.base64 = base64;
        this.getTipInfo = getTipInfo;
    }

    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Run the default body unless a SwordProxy patch handles this call
        if (switches == null || ((switches[491] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 37534).isSupported) {
            this.seq = jceInputStream.e(this.seq, 0, false);
            this.ct = jceInputStream.f(this.ct, 1, false);
            this.cv = jceInputStream.f(this.cv, 2, false);
            this.sub_ct = jceInputStream.f(this.sub_ct, 3, false);
            this.sub_ver = jceInputStream.f(this.sub_ver, 4, false);
            this.chid = jceInputStream.f(this.chid, 5, false);
            this.appid = jceInputStream.f(this.appid, 6, false);
            this.uid = jceInputStream.f(this.uid, 7, false);
            this.udid = jceInputStream.B(8, false);
            this.guid = jceInputStream.B(9, false);
            this.patch = jceInputStream.B(10, false);
            this.uin = jceInputStream.f(this.uin, 11, false);
            this.local_time = jceInputStream.e(this.local_time, 12, false);
            this.getSelfDirs = jceInputStream.e(this.getSelfDirs, 13, false);
            this.getOrderDirs = jceInputStream.e(this.getOrderDirs, 14, false);
            this.getOrderAlbums = jceInputStream.e(this.getOrderAlbums, 15, false);
            // Each array read is given its static template rather than the current field. The
            // result is assigned directly, replacing any array the field held before.
            this.clientSelfDirs = jceInputStream.q(cache_clientSelfDirs, 16, false);
            this.clientOrderDirs = jceInputStream.q(cache_clientOrderDirs, 17, false);
            this.clientOrderAlbums = jceInputStream.q(cache_clientOrderAlbums, 18, false);
            this.base64 = jceInputStream.e(this.base64, 19, false);
            this.getTipInfo = jceInputStream.e(this.getTipInfo, 20, false);
        }
    }

    /**
     * Primitives always go out. The three strings and three arrays are written only when non-null.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Run the default body unless a SwordProxy patch handles this call
        if (switches == null || ((switches[491] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 37533).isSupported) {
            jceOutputStream.i(this.seq, 0);
            jceOutputStream.j(this.ct, 1);
            jceOutputStream.j(this.cv, 2);
            jceOutputStream.j(this.sub_ct, 3);
            jceOutputStream.j(this.sub_ver, 4);
            jceOutputStream.j(this.chid, 5);
            jceOutputStream.j(this.appid, 6);
            jceOutputStream.j(this.uid, 7);
            String udidValue = this.udid;
            if (udidValue != null) {
                jceOutputStream.m(udidValue, 8);
            }
            String guidValue = this.guid;
            if (guidValue != null) {
                jceOutputStream.m(guidValue, 9);
            }
            String patchValue = this.patch;
            if (patchValue != null) {
                jceOutputStream.m(patchValue, 10);
            }
            jceOutputStream.j(this.uin, 11);
            jceOutputStream.i(this.local_time, 12);
            jceOutputStream.i(this.getSelfDirs, 13);
            jceOutputStream.i(this.getOrderDirs, 14);
            jceOutputStream.i(this.getOrderAlbums, 15);
            // For example, a request built with getSelfDirs = 1 but clientSelfDirs null writes tag
            // 13 as 1 and no tag 16 at all.
            DirReqInfo[] selfDirs = this.clientSelfDirs;
            if (selfDirs != null) {
                jceOutputStream.w(selfDirs, 16);
            }
            DirReqInfo[] orderDirs = this.clientOrderDirs;
            if (orderDirs != null) {
                jceOutputStream.w(orderDirs, 17);
            }
            AlbumReqInfo[] orderAlbums = this.clientOrderAlbums;
            if (orderAlbums != null) {
                jceOutputStream.w(orderAlbums, 18);
            }
            // base64 and getTipInfo come last as tags 19 and 20, after the arrays, matching the
            // order in readFrom.
            jceOutputStream.i(this.base64, 19);
            jceOutputStream.i(this.getTipInfo, 20);
        }
    }
}
