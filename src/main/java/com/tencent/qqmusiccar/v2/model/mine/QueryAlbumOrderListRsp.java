/*
 * Holds a response carrying a page of AlbumDetail entries plus status, counts, an owner flag, an
 * int page token and a version, and moves it to and from a JceStruct stream. readFrom and writeTo
 * pair the same number with each field, 0 to 7, so both must change together. Each of them, and
 * toString, first checks a bit in SwordSwitches.switches4. If that bit is set and SwordProxy
 * reports isSupported, the normal body is skipped.
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QueryAlbumOrderListRsp extends JceStruct {
    /**
     * Template array with one slot, filled by the static block. It is the argument used when
     * reading field 4 in place of a current albumlist value.
     */
    static AlbumDetail[] cache_albumlist = new AlbumDetail[1];
    public AlbumDetail[] albumlist;// 收藏专辑列表
    public String msg;// 返回的message描述
    public int ret;// 返回的状态信息
    public int total;// 该用户收藏的专辑的总个数
    public int delNum;// 删除的专辑数
    public int isOwner;// 该uin是否属于登陆用户
    public int nextPageToken;// 分页信息，下一页的搜索位置
    public String version;// 版本号

    public QueryAlbumOrderListRsp() {
        // A fresh response holds -1 rather than the int default of 0 until ret is set.
        this.ret = -1;
    }

    public QueryAlbumOrderListRsp(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[493] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37552);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // The list appears only as its length, with 0 for null, so the text stays short whatever
        // the list size. For example, ret=0 and a null list give "...albumlistSize=0...".
        // nextPageToken is an int but is still printed inside quotes.
        return "QueryAlbumOrderListRsp{ret=" + this.ret
                + ", total=" + this.total
                + ", delNum=" + this.delNum
                + ", msg='" + this.msg + '\''
                + ", albumlistSize=" + (this.albumlist == null ? 0 : this.albumlist.length)
                + ", isOwner=" + this.isOwner
                + ", nextPageToken='" + this.nextPageToken + '\''
                + ", version='" + this.version + '\''
                + '}';
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[493] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(jceInputStream, this, 37551).isSupported) {
            return;
        }
        // Each call gets the field's current value, its number and false. The numbers must match
        // writeTo.
        this.ret = jceInputStream.e(this.ret, 0, false);
        this.total = jceInputStream.e(this.total, 1, false);
        this.delNum = jceInputStream.e(this.delNum, 2, false);
        this.msg = jceInputStream.i(this.msg, 3, false);
        this.albumlist = jceInputStream.q(cache_albumlist, 4, false);
        this.isOwner = jceInputStream.e(this.isOwner, 5, false);
        this.nextPageToken = jceInputStream.e(this.nextPageToken, 6, false);
        this.version = jceInputStream.i(this.version, 7, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[493] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(jceOutputStream, this, 37550).isSupported) {
            return;
        }
        jceOutputStream.i(this.ret, 0);
        jceOutputStream.i(this.total, 1);
        jceOutputStream.i(this.delNum, 2);
        // msg, albumlist and version are written only when non-null, while the int fields are
        // always written. So a null msg leaves number 3 out of the output.
        if (this.msg != null) {
            jceOutputStream.m(this.msg, 3);
        }
        if (this.albumlist != null) {
            jceOutputStream.w(this.albumlist, 4);
        }
        jceOutputStream.i(this.isOwner, 5);
        jceOutputStream.i(this.nextPageToken, 6);
        if (this.version != null) {
            jceOutputStream.m(this.version, 7);
        }
    }

    static {
        // Runs once at class load, so the template slot is filled before any readFrom can use it.
        cache_albumlist[0] = new AlbumDetail();
    }
}
