/*
 * Builds a paged list query from a page size and a page token and moves it to and from a JceStruct
 * stream. readFrom and writeTo share the field numbers 0 to 5. Either method is skipped in favour
 * of SwordProxy when its SwordSwitches bit is set and the proxy reports isSupported.
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QueryOrderListReq extends JceStruct {
    public int param;// 参数
    public int pageNum;// 分页数量
    /**
     * uin and entryUin start as empty strings, not null, so writeTo includes them unless a caller
     * sets them to null.
     */
    public String uin = "";
    public String entryUin = "";// 用户uin
    public int scene = 0;// 场景
    public String pageToken;// 分页参数，用于区分翻页

    /**
     * param and scene stay 0. A null pageToken is allowed; writeTo then leaves number 4 out.
     */
    public QueryOrderListReq(int pageNum, String pageToken) {
        this.pageNum = pageNum;
        this.pageToken = pageToken;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[494] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(jceInputStream, this, 37560).isSupported) {
            return;
        }
        this.param = jceInputStream.e(this.param, 0, false);
        this.pageNum = jceInputStream.e(this.pageNum, 1, false);
        // uin is read by a call that takes no current value, unlike entryUin and pageToken.
        this.uin = jceInputStream.B(2, false);
        this.entryUin = jceInputStream.i(this.entryUin, 3, false);
        this.pageToken = jceInputStream.i(this.pageToken, 4, false);
        this.scene = jceInputStream.e(this.scene, 5, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[494] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(jceOutputStream, this, 37559).isSupported) {
            return;
        }
        jceOutputStream.i(this.param, 0);
        jceOutputStream.i(this.pageNum, 1);
        if (this.uin != null) {
            jceOutputStream.m(this.uin, 2);
        }
        if (this.entryUin != null) {
            jceOutputStream.m(this.entryUin, 3);
        }
        if (this.pageToken != null) {
            jceOutputStream.m(this.pageToken, 4);
        }
        // scene is written last, after pageToken, because output follows field number rather than
        // declaration order.
        jceOutputStream.i(this.scene, 5);
    }
}
