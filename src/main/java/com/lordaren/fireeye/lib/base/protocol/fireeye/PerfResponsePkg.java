/*
 * Encodes and decodes a performance response: a required status byte and error code at tags 0 and
 * 1, then optional data bytes, timestamp, message and a string map of extras at tags 2 to 5. The
 * static samples give the reader the element types for tags 2 and 5. A bit in
 * SwordSwitches.switches7 can route each method to SwordProxy.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class PerfResponsePkg extends JceStruct {
    static byte[] cache_data;
    static Map<String, String> cache_extras;
    public byte status;
    public byte[] data;
    public Map<String, String> extras;
    public int errorCode = 0;
    public long timestamp = 0;
    public String message = "";

    // Samples that tell the reader which element types to decode
    static {
        (cache_data = new byte[1])[0] = 0;
        (cache_extras = new HashMap<>()).put("", "");
    }

    /**
     * data and extras start null, so a default instance omits tags 2 and 5 on write; timestamp is
     * a primitive and is always written at tag 3.
     */
    public PerfResponsePkg() {
        this.status = (byte) 0;
        this.errorCode = 0;
        this.data = null;
        this.timestamp = 0L;
        this.message = "";
        this.extras = null;
    }

    @Override
    public void display(StringBuilder sb, int level) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[475] >> 3 & 1) > 0) {
           SwordProxy.proxyMoreArgs(new Object[]{sb, Integer.valueOf(level)}, this, 71004);
       }
    }

    @Override
    public void readFrom(JceInputStream _is) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[475] >> 2 & 1) > 0
               && SwordProxy.proxyOneArg(_is, this, 71003).isSupported) {
           return;
       }
       // status and errorCode are required; tags 2 to 5 are optional.
       this.status = _is.read(this.status, 0, true);
       this.errorCode = _is.read(this.errorCode, 1, true);
       this.data = _is.read(cache_data, 2, false);
       this.timestamp = _is.read(this.timestamp, 3, false);
       this.message = _is.readString(4, false);
       // The cast is unchecked and relies on the String-to-String sample in cache_extras.
       this.extras = (Map) _is.read(cache_extras, 5, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[475] >> 1 & 1) > 0
               && SwordProxy.proxyOneArg(_os, this, 71002).isSupported) {
           return;
       }
       _os.write(this.status, 0);
       _os.write(this.errorCode, 1);
       byte[] data = this.data;
       if (data != null) {
           _os.write(data, 2);
       }
       // Written unconditionally even though its read is optional, so a response with timestamp 0
       // still carries tag 3.
       _os.write(this.timestamp, 3);
       String message = this.message;
       if (message != null) {
           _os.write(message, 4);
       }
       Map<String, String> extras = this.extras;
       if (extras != null) {
           _os.write(extras, 5);
       }
    }
}
