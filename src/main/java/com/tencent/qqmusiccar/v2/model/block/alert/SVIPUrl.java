/*
 * Carries a command number, a VIP URL and a name under JCE tags 0, 1 and 2, and toString gives a
 * readable form of them. readFrom and writeTo use the same tag for each field. Each of the three
 * methods first checks its own bit of switches4 and may hand the whole call to SwordProxy instead.
 */
package com.tencent.qqmusiccar.v2.model.block.alert;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class SVIPUrl extends JceStruct {
    public String name = "";
    public int cmd = 0;
    public String vipURL = "";

    public SVIPUrl() {
    }

    /**
     * The argument order is cmd, vipURL, name, which differs from the field declaration order, so
     * positional callers must follow this signature.
     */
    public SVIPUrl(int cmd, String vipURL, String name) {
        this.cmd = cmd;
        this.vipURL = vipURL;
        this.name = name;
    }


    public void readFrom(JceInputStream stream) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[496] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37576).isSupported) {
                return;
            }
        }
        this.cmd = stream.e(this.cmd, 0, false);
        this.vipURL = stream.B(1, false);
        this.name = stream.B(2, false);
    }

    public String toString() {
        // This check reads bit 0 of element 497; when the proxy is supported, its result object is
        // cast to String and returned in place of the built text.
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[497] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 37577);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return new StringBuilder().append("SVIPUrl{cmd=").append(this.cmd).append(", vipURL='").append(this.vipURL).append('\'').append(", name='").append(this.name).append('\'').append('}').toString();
    }


    public void writeTo(JceOutputStream stream) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[496] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37575).isSupported) {
                return;
            }
        }
        stream.i(this.cmd, 0);
        // Null strings are skipped, so a reader of this output finds nothing under that tag.
        if (this.vipURL != null) {
            stream.m(this.vipURL, 1);
        }
        if (this.name != null) {
            stream.m(this.name, 2);
        }
    }
}
