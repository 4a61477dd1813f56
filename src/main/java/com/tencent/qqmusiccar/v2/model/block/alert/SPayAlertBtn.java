/*
 * Holds one button record, an int id and two strings, and moves it through Jce streams under tags
 * 0, 1 and 2 in both readFrom and writeTo.
 */
package com.tencent.qqmusiccar.v2.model.block.alert;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class SPayAlertBtn extends JceStruct {
    public int id;
    public String name;
    public String url;

    /**
     * Starts with id 0 and both strings empty rather than null, so writeTo emits all three tags
     * unless a string is later set to null.
     */
    public SPayAlertBtn() {
        this.id = 0;
        this.name = "";
        this.url = "";
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        // Read-side gate on bit 4 of entry 497; a supported SwordProxy result skips all three
        // assignments.
        if (switches4 != null && (switches4[497] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(jceInputStream, this, 37581).isSupported) {
            return;
        }
        this.id = jceInputStream.e(this.id, 0, false);
        this.name = jceInputStream.B(1, false);
        this.url = jceInputStream.B(2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[497] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(jceOutputStream, this, 37580).isSupported) {
            return;
        }
        jceOutputStream.i(this.id, 0);
        String name = this.name;
        if (name != null) {
            jceOutputStream.m(name, 1);
        }
        String url = this.url;
        if (url != null) {
            jceOutputStream.m(url, 2);
        }
    }

    public SPayAlertBtn(int id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }
}
