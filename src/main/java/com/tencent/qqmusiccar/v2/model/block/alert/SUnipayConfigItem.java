/*
 * Holds an on flag and a name as a tag-numbered JCE struct: readFrom fills on from tag 0 and name
 * from tag 1, and writeTo emits them under the same tags, so the two methods must change together.
 */
package com.tencent.qqmusiccar.v2.model.block.alert;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class SUnipayConfigItem extends JceStruct {
    public int on = 0;
    public String name = "";

    public SUnipayConfigItem() {
    }

    public SUnipayConfigItem(int on, String name) {
        this.on = on;
        this.name = name;
    }


    public void readFrom(JceInputStream stream) {
        // The local body runs unless bit 5 of switches4[496] is set and SwordProxy reports the
        // call as supported; for example, an element value of 32 gives 32 >> 5 & 1 = 1, so the
        // proxy is consulted.
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[496] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37574).isSupported) {
                return;
            }
        }
        this.on = stream.e(this.on, 0, false);
        this.name = stream.B(1, false);
    }


    public void writeTo(JceOutputStream stream) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[496] >> 4 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37573).isSupported) {
                return;
            }
        }
        stream.i(this.on, 0);
        // A null name is left out of the output rather than written under tag 1.
        if (this.name != null) {
            stream.m(this.name, 1);
        }
    }
}
