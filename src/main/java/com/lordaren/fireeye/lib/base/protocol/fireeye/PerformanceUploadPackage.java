/*
 * Wraps a list of PerformanceUpload records as the single required tag 0 of a Jce struct, so a
 * batch is written and read in one call. A bit in SwordSwitches.switches7 can route each method to
 * SwordProxy.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.ArrayList;

public final class PerformanceUploadPackage extends JceStruct implements Cloneable {
    /**
     * Sample list for decoding tag 0; it is built on the first readFrom that reaches the decoder
     * and reused afterward.
     */
    static ArrayList<PerformanceUpload> cache_uploads;
    public ArrayList<PerformanceUpload> uploads;

    public PerformanceUploadPackage() {
        this.uploads = null;
    }

    @Override
    public void display(StringBuilder sb, int level) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[476] >> 4 & 1) > 0) {
           SwordProxy.proxyMoreArgs(new Object[]{sb, Integer.valueOf(level)}, this, 71013);
       }
    }

    @Override
    public void readFrom(JceInputStream _is) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[476] >> 1 & 1) > 0
               && SwordProxy.proxyOneArg(_is, this, 71010).isSupported) {
           return;
       }
       if (cache_uploads == null) {
           ArrayList<PerformanceUpload> uploadList = new ArrayList<>();
           cache_uploads = uploadList;
           uploadList.add(new PerformanceUpload());
       }
       // The list must be present, and each element is decoded as a PerformanceUpload following
       // the sample.
       this.uploads = (ArrayList) _is.read(cache_uploads, 0, true);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[476] & 1) > 0
               && SwordProxy.proxyOneArg(_os, this, 71009).isSupported) {
           return;
       }
       // Written without a null check, and the constructor leaves uploads null.
       _os.write(this.uploads, 0);
    }
}
