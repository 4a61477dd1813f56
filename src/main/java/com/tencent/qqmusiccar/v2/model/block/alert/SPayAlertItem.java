/*
 * Holds one alert window record under tags 0 to 6 in both readFrom and writeTo: two nested button
 * structs, two ints and three strings. The buttons are read against static prototype instances
 * shared by all SPayAlertItem objects. The ints and strings are taken from or written to the
 * stream directly.
 */
package com.tencent.qqmusiccar.v2.model.block.alert;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class SPayAlertItem extends JceStruct {
    public SPayAlertBtn btn;
    public SPayAlertBtn btn2;
    public int show_id;
    public String desc;
    public String pic;
    public String aid;
    public int type;
    static SPayAlertBtn cacheBtn = new SPayAlertBtn();
    static SPayAlertBtn cacheBtn2 = new SPayAlertBtn();
    static int cacheType = 0;

    /**
     * The buttons start null and so are omitted on write. The three strings start empty and so are
     * written unless they are later set to null.
     */
    public SPayAlertItem() {
        this.btn = null;
        this.btn2 = null;
        this.show_id = 0;
        this.desc = "";
        this.pic = "";
        this.aid = "";
        this.type = 0;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        // When bit 1 of entry 496 of switches4 is set and SwordProxy reports isSupported, reading
        // stops here and every field keeps its prior value.
        if (switches4 != null && (switches4[496] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(jceInputStream, this, 37570).isSupported) {
            return;
        }
        // Tags 0 and 1 pass cacheBtn and cacheBtn2 respectively, not the current btn fields, and
        // each result is cast to SPayAlertBtn.
        this.btn = (SPayAlertBtn) jceInputStream.g(cacheBtn, 0, false);
        this.btn2 = (SPayAlertBtn) jceInputStream.g(cacheBtn2, 1, false);
        this.show_id = jceInputStream.e(this.show_id, 2, false);
        this.desc = jceInputStream.B(3, false);
        this.pic = jceInputStream.B(4, false);
        this.aid = jceInputStream.B(5, false);
        this.type = jceInputStream.e(this.type, 6, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[496] & 1) > 0
                && SwordProxy.proxyOneArg(jceOutputStream, this, 37569).isSupported) {
            return;
        }
        SPayAlertBtn btn = this.btn;
        if (btn != null) {
            jceOutputStream.k(btn, 0);
        }
        SPayAlertBtn btn2 = this.btn2;
        if (btn2 != null) {
            jceOutputStream.k(btn2, 1);
        }
        // show_id and type are primitives and are always written, even when they are 0.
        jceOutputStream.i(this.show_id, 2);
        String desc = this.desc;
        if (desc != null) {
            jceOutputStream.m(desc, 3);
        }
        String pic = this.pic;
        if (pic != null) {
            jceOutputStream.m(pic, 4);
        }
        String aid = this.aid;
        if (aid != null) {
            jceOutputStream.m(aid, 5);
        }
        jceOutputStream.i(this.type, 6);
    }

    public SPayAlertItem(SPayAlertBtn btn, SPayAlertBtn btn2, int show_id, String desc, String pic, String aid, int type) {
        this.btn = btn;
        this.btn2 = btn2;
        this.show_id = show_id;
        this.desc = desc;
        this.pic = pic;
        this.aid = aid;
        this.type = type;
    }
}
