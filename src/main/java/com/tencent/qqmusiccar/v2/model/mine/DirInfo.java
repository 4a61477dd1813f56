/*
 * Describes one directory record with 27 fields sent as JCE tags 0 to 26. readFrom and writeTo
 * walk the tags in the same ascending order, so a field's tag must match in both. The no-arg
 * constructor sets every field, and the 27-argument constructor copies its arguments in tag order.
 * readFrom, toString and writeTo are each gated by their own bit of SwordSwitches.switches4[492]
 * and may be replaced by a SwordProxy result.
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class DirInfo extends JceStruct {
    /**
     * Fields are not declared in tag order. Only readFrom and writeTo fix each field's tag: for
     * example, disstid is tag 0 and ai_uin is tag 21.
     */
    public long ai_uin;
    public String bigpic;
    public long ctime;
    public int disstype;
    public long dv2;
    public long dirid;
    public long disstid;
    public long host_uin;
    public String encrypt_uin;
    public String host_nick;
    public String edge_mark;
    public int is_pin;
    public String layer_url;
    public int optype;
    public String picurl;
    public long picid;
    public long top_time;
    public String title;
    public int dirtype;
    public int songnum;
    public long ordertime;
    public long dir_show;
    public long mtime;
    public int sort;
    public long sorttime;
    public int status;
    public long rtime;

    /**
     * Every String field starts as an empty string rather than null. writeTo's null checks
     * therefore pass, and a default instance still writes tags 3, 4, 8, 11, 13 and 15.
     */
    public DirInfo() {
        this.disstid = 0;
        this.host_uin = 0;
        this.dirid = 0;
        this.title = "";
        this.picurl = "";
        this.picid = 0;
        this.optype = 5;
        this.status = 0;
        this.encrypt_uin = "";
        this.ctime = 0;
        this.mtime = 0;
        this.edge_mark = "";
        this.sort = 0;
        this.bigpic = "";
        this.dirtype = 0;
        this.host_nick = "";
        this.songnum = 0;
        this.ordertime = 0;
        this.dir_show = 1;
        this.is_pin = 0;
        this.disstype = 0;
        this.ai_uin = 0;
        this.dv2 = 0;
        this.top_time = 0;
        this.rtime = 0;
        this.sorttime = 0;
        this.layer_url = "";
    }

    /**
     * Arguments follow tag order 0 to 26, not declaration order, so positional callers must match
     * the tag list. Strings are stored as given, including null.
     */
    public DirInfo(long disstid, long host_uin, long dirid, String title, String picurl, long picid, int optype, int status, String encrypt_uin, long ctime, long mtime, String edge_mark, int sort, String bigpic, int dirtype, String host_nick, int songnum, long ordertime, long dir_show, int is_pin, int disstype, long ai_uin, long dv2, long top_time, long rtime, long sorttime, String layer_url) {
        this.disstid = disstid;
        this.host_uin = host_uin;
        this.dirid = dirid;
        this.title = title;
        this.picurl = picurl;
        this.picid = picid;
        this.optype = optype;
        this.status = status;
        this.encrypt_uin = encrypt_uin;
        this.ctime = ctime;
        this.mtime = mtime;
        this.edge_mark = edge_mark;
        this.sort = sort;
        this.bigpic = bigpic;
        this.dirtype = dirtype;
        this.host_nick = host_nick;
        this.songnum = songnum;
        this.ordertime = ordertime;
        this.dir_show = dir_show;
        this.is_pin = is_pin;
        this.disstype = disstype;
        this.ai_uin = ai_uin;
        this.dv2 = dv2;
        this.top_time = top_time;
        this.rtime = rtime;
        this.sorttime = sorttime;
        this.layer_url = layer_url;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Byte 492 carries the gate bits for two models here: DirInfo uses bits 1 to 3 and
        // AlbumReqInfo uses bits 4 and 5. Changing a mask here can therefore route another model's
        // method to the proxy. For example, with switches4[492] = 0x04, (0x04 >> 2) & 1 = 1, so
        // readFrom asks the proxy (id 37539). writeTo gets (0x04 >> 1) & 1 = 0 and runs its own
        // body.
        byte[] switches = SwordSwitches.switches4;
        // Run the default body unless a SwordProxy patch handles this call
        if (switches == null || ((switches[492] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 37539).isSupported) {
            this.disstid = jceInputStream.f(this.disstid, 0, false);
            this.host_uin = jceInputStream.f(this.host_uin, 1, false);
            this.dirid = jceInputStream.f(this.dirid, 2, false);
            // String tags 3, 4, 8, 11, 13 and 15 are read through a call that takes only the tag,
            // so the constructor's empty string is not passed to the stream. layer_url at tag 26
            // is read with its current value passed in.
            this.title = jceInputStream.B(3, false);
            this.picurl = jceInputStream.B(4, false);
            this.picid = jceInputStream.f(this.picid, 5, false);
            // optype passes its current value, which is 5 after the no-arg constructor rather than
            // 0.
            this.optype = jceInputStream.e(this.optype, 6, false);
            this.status = jceInputStream.e(this.status, 7, false);
            this.encrypt_uin = jceInputStream.B(8, false);
            this.ctime = jceInputStream.f(this.ctime, 9, false);
            this.mtime = jceInputStream.f(this.mtime, 10, false);
            this.edge_mark = jceInputStream.B(11, false);
            this.sort = jceInputStream.e(this.sort, 12, false);
            this.bigpic = jceInputStream.B(13, false);
            this.dirtype = jceInputStream.e(this.dirtype, 14, false);
            this.host_nick = jceInputStream.B(15, false);
            this.songnum = jceInputStream.e(this.songnum, 16, false);
            this.ordertime = jceInputStream.f(this.ordertime, 17, false);
            // dir_show passes its current value too, which is 1 after the no-arg constructor.
            this.dir_show = jceInputStream.f(this.dir_show, 18, false);
            this.is_pin = jceInputStream.e(this.is_pin, 19, false);
            this.disstype = jceInputStream.e(this.disstype, 20, false);
            this.ai_uin = jceInputStream.f(this.ai_uin, 21, false);
            this.dv2 = jceInputStream.f(this.dv2, 22, false);
            this.top_time = jceInputStream.f(this.top_time, 23, false);
            this.rtime = jceInputStream.f(this.rtime, 24, false);
            this.sorttime = jceInputStream.f(this.sorttime, 25, false);
            this.layer_url = jceInputStream.i(this.layer_url, 26, false);
        }
    }

    /**
     * Lists the fields in tag order, with strings in single quotes. When bit 3 of byte 492 is set,
     * a proxy with id 37540 can supply the text instead.
     */
    public String toString() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[492] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 37540);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return "DirInfo{disstid=" + this.disstid + ", host_uin=" + this.host_uin + ", dirid=" + this.dirid + ", title='" + this.title + '\'' + ", picurl='" + this.picurl + '\'' + ", picid=" + this.picid + ", optype=" + this.optype + ", status=" + this.status + ", encrypt_uin='" + this.encrypt_uin + '\'' + ", ctime=" + this.ctime + ", mtime=" + this.mtime + ", edge_mark='" + this.edge_mark + '\'' + ", sort=" + this.sort + ", bigpic='" + this.bigpic + '\'' + ", dirtype=" + this.dirtype + ", host_nick='" + this.host_nick + '\'' + ", songnum=" + this.songnum + ", ordertime=" + this.ordertime + ", dir_show=" + this.dir_show + ", is_pin=" + this.is_pin + ", disstype=" + this.disstype + ", ai_uin=" + this.ai_uin + ", dv2=" + this.dv2 + ", top_time=" + this.top_time + ", rtime=" + this.rtime + ", sorttime=" + this.sorttime + ", layer_url='" + this.layer_url + '\'' + '}';
    }

    /**
     * The six string tags 3, 4, 8, 11, 13 and 15 are skipped when null. Every numeric tag is
     * always written, in the same order readFrom reads them.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Run the default body unless a SwordProxy patch handles this call
        if (switches == null || ((switches[492] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 37538).isSupported) {
            jceOutputStream.j(this.disstid, 0);
            jceOutputStream.j(this.host_uin, 1);
            jceOutputStream.j(this.dirid, 2);
            String dirTitle = this.title;
            if (dirTitle != null) {
                jceOutputStream.m(dirTitle, 3);
            }
            String picUrl = this.picurl;
            if (picUrl != null) {
                jceOutputStream.m(picUrl, 4);
            }
            jceOutputStream.j(this.picid, 5);
            // optype and status go out as tags 6 and 7, the same tags readFrom reads back into
            // those two fields.
            jceOutputStream.i(this.optype, 6);
            jceOutputStream.i(this.status, 7);
            String encryptUin = this.encrypt_uin;
            if (encryptUin != null) {
                jceOutputStream.m(encryptUin, 8);
            }
            jceOutputStream.j(this.ctime, 9);
            jceOutputStream.j(this.mtime, 10);
            String edgeMark = this.edge_mark;
            if (edgeMark != null) {
                jceOutputStream.m(edgeMark, 11);
            }
            jceOutputStream.i(this.sort, 12);
            String bigPic = this.bigpic;
            if (bigPic != null) {
                jceOutputStream.m(bigPic, 13);
            }
            jceOutputStream.i(this.dirtype, 14);
            String hostNick = this.host_nick;
            if (hostNick != null) {
                jceOutputStream.m(hostNick, 15);
            }
            jceOutputStream.i(this.songnum, 16);
            jceOutputStream.j(this.ordertime, 17);
            jceOutputStream.j(this.dir_show, 18);
            jceOutputStream.i(this.is_pin, 19);
            jceOutputStream.i(this.disstype, 20);
            jceOutputStream.j(this.ai_uin, 21);
            jceOutputStream.j(this.dv2, 22);
            jceOutputStream.j(this.top_time, 23);
            jceOutputStream.j(this.rtime, 24);
            jceOutputStream.j(this.sorttime, 25);
            jceOutputStream.m(this.layer_url, 26);
        }
    }
}
