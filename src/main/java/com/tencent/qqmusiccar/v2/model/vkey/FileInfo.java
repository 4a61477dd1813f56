/*
 * Jce-serialisable pair of a mid and a filename. readFrom and writeTo both use tag 0 for mid and
 * tag 1 for filename, and each first offers the call to SwordProxy, skipping its own body when the
 * proxy reports isSupported. The class declares no no-arg constructor, so a caller must supply
 * both values.
 */
package com.tencent.qqmusiccar.v2.model.vkey;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FileInfo extends JceStruct {
    public String mid;
    public String filename;

    public FileInfo(String mid, String filename) {
        this.mid = mid;
        this.filename = filename;
    }

    @Override
    public void readFrom(JceInputStream stream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[489] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(stream, this, 37517).isSupported) {
            return;
        }
        // The tags here must equal those in writeTo, or a round trip swaps or loses fields.
        this.mid = stream.B(0, false);
        this.filename = stream.B(1, false);
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[489] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(stream, this, 37516).isSupported) {
            return;
        }
        String mid = this.mid;
        // A null field is skipped rather than written, so its tag is absent from the output.
        if (mid != null) {
            stream.m(mid, 0);
        }
        String filename = this.filename;
        if (filename != null) {
            stream.m(filename, 1);
        }
    }
}
