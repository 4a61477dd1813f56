/*
 * Holds a response carrying a page of OrderPageSongDetail entries with status, total, an owner
 * flag, a String page token and a version, and moves it to and from a JceStruct stream. readFrom
 * and writeTo pair each field with the same number, 0 to 5. toString, readFrom and writeTo each
 * give SwordProxy the first chance when their SwordSwitches bit is set.
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QuerySongOrderListRsp extends JceStruct {
    /**
     * Template array with one element, filled in the static block. It is passed when reading field
     * 2 instead of the current songlist.
     */
    static OrderPageSongDetail[] cache_songlist = new OrderPageSongDetail[1];
    /**
     * Unlike the album response, the page token here is a String. So it may be null, and writeTo
     * skips it then.
     */
    public String nextPageToken;// 分页信息，下一页的搜索位置
    public int isOwner;// 该uin是否属于登陆用户
    public OrderPageSongDetail[] songlist;// 收藏歌曲列表
    public int ret;// 返回的状态信息
    public int total;// 该用户收藏的歌曲的总个数
    public String version;// 返回的版本信息

    public QuerySongOrderListRsp() {
        // ret begins at -1, not the int default of 0, until a stream or caller sets it.
        this.ret = -1;
    }

    public QuerySongOrderListRsp(int ret) {
        this.ret = ret;
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[492] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37537);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Only the song count is shown, with 0 for a null list. For example, three songs print
        // "songlistSize=3". This response has no msg field to print.
        return "QuerySongOrderListRsp{ret=" + this.ret
                + ", total=" + this.total
                + ", songlistSize=" + (this.songlist == null ? 0 : this.songlist.length)
                + ", isOwner=" + this.isOwner
                + ", nextPageToken='" + this.nextPageToken + '\''
                + ", version='" + this.version + '\''
                + '}';
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[491] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(jceInputStream, this, 37536).isSupported) {
            return;
        }
        // Field numbers run 0 to 5 in the same order as writeTo. Changing one side alone would
        // misplace fields.
        this.ret = jceInputStream.e(this.ret, 0, false);
        this.total = jceInputStream.e(this.total, 1, false);
        this.songlist = jceInputStream.q(cache_songlist, 2, false);
        this.isOwner = jceInputStream.e(this.isOwner, 3, false);
        this.nextPageToken = jceInputStream.i(this.nextPageToken, 4, false);
        this.version = jceInputStream.i(this.version, 5, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[491] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(jceOutputStream, this, 37535).isSupported) {
            return;
        }
        jceOutputStream.i(this.ret, 0);
        jceOutputStream.i(this.total, 1);
        // songlist, nextPageToken and version are left out when null. ret, total and isOwner are
        // always written.
        if (this.songlist != null) {
            jceOutputStream.w(this.songlist, 2);
        }
        jceOutputStream.i(this.isOwner, 3);
        if (this.nextPageToken != null) {
            jceOutputStream.m(this.nextPageToken, 4);
        }
        if (this.version != null) {
            jceOutputStream.m(this.version, 5);
        }
    }

    static {
        // Runs at class load, so cache_songlist holds an element before the first readFrom.
        cache_songlist[0] = new OrderPageSongDetail();
    }
}
