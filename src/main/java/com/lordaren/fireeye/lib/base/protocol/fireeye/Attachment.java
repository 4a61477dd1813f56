/*
 * A typed, named binary blob in Jce form: tag 0 is the type byte, tag 1 the name and tag 2 the
 * optional data bytes. readFrom and writeTo share these tags, and each method, like display, can
 * be routed to SwordProxy by a bit in SwordSwitches.switches7.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

public final class Attachment extends JceStruct implements Cloneable {
    /**
     * Sample array passed to the reader for tag 2; it is created on the first readFrom that
     * reaches the decoding steps and is then shared by all instances.
     */
    static byte[] cache_data = null;
    public byte[] data;
    public String name;
    public byte type;

    public Attachment() {
        this.type = 0;
        this.name = "";
        // data stays null here, so a default instance writes only tags 0 and 1.
        this.data = null;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[474] >> 1 & 1) > 0) {
            SwordProxy.proxyMoreArgs(new Object[]{sb, Integer.valueOf(level)}, this, 70994);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[474] & 1) > 0
               && SwordProxy.proxyOneArg(_is, this, 70993).isSupported) {
           return;
       }
       this.type = _is.read(this.type, 0, true);
       this.name = _is.readString(1, true);
       // The sample is built only once; later reads reuse it as the type template for tag 2.
       if (cache_data == null) {
           byte[] sampleData = new byte[1];
           cache_data = sampleData;
           sampleData[0] = 0;
       }
       this.data = _is.read(cache_data, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[473] >> 7 & 1) > 0
               && SwordProxy.proxyOneArg(_os, this, 70992).isSupported) {
           return;
       }
       _os.write(this.type, 0);
       // type and name are written without checks, matching their required reads, while data is
       // left out when null.
       _os.write(this.name, 1);
       byte[] data = this.data;
       if (data != null) {
           _os.write(data, 2);
       }
    }

    public Attachment(byte type, String name, byte[] data) {
        this.type = type;
        this.name = name;
        this.data = data;
    }
}
