/*
 * Maps the request's 21 public fields to JCE tags 0 through 20 in declaration order, so readFrom
 * and writeTo must keep the same tag for each field. Both methods walk the tags in ascending
 * order. JceInputStream needs that order because it only moves forward and treats a tag it has
 * already passed as absent. When reading, tags 0, 6 and 7 are required; every other field falls
 * back to its default or to null when it is missing.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Envelope of a report request: the command (appKey, e.g. 840 for a UV report), who sends it, the
 * encoded payload, and the update time of the strategy the client holds, so the server can answer
 * with a newer one.
 */
public final class RequestPkg extends JceStruct {
    /**
     * These are prototypes only. The reader looks at their element types and builds new arrays and
     * maps, so one shared instance serves every readFrom.
     */
    static byte[] cache_payload;
    static Map<String, String> cache_headers;
    public int requestType = 0;
    public String sessionId = "";
    public String productVersion = "";
    public String deviceId = "";
    public String sdkVersion = "";
    public String deviceModel = "";
    public int appKey = 0;
    public byte[] payload = null;
    public String tag = "";
    public String traceId = "";
    public Map<String, String> headers = null;
    public String reserved = "";
    public int reservedValue = 0;
    public String productId = "";
    public int netType = 0;
    public long timestamp = 0L;
    public String remark = "";
    public String productIdText = "";
    public int apn = 0;
    public String osVersion = "";
    public long strategyLastUpdateTime = 0L;

    // Samples that tell the reader which element types to decode
    static {
        (cache_payload = new byte[1])[0] = 0;
        (cache_headers = new HashMap<>()).put("", "");
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.requestType = _is.read(this.requestType, 0, true);
        // readString gives null, not the "" initialiser, when an optional string is absent, so
        // after readFrom these fields may be null. writeString then leaves such fields out on the
        // next write.
        this.sessionId = _is.readString(1, false);
        this.productVersion = _is.readString(2, false);
        this.deviceId = _is.readString(3, false);
        this.sdkVersion = _is.readString(4, false);
        this.deviceModel = _is.readString(5, false);
        this.appKey = _is.read(this.appKey, 6, true);
        // This resolves to the byte[] overload. It accepts either a raw byte list or a list of
        // tagged bytes and returns a new array.
        this.payload = _is.read(cache_payload, 7, true);
        this.tag = _is.readString(8, false);
        this.traceId = _is.readString(9, false);
        // This goes through the generic read, which builds a fresh HashMap of strings from the
        // sample entry, or gives null when tag 10 is absent.
        this.headers = (Map) _is.read(cache_headers, 10, false);
        this.reserved = _is.readString(11, false);
        this.reservedValue = _is.read(this.reservedValue, 12, false);
        this.productId = _is.readString(13, false);
        this.netType = _is.read(this.netType, 14, false);
        this.timestamp = _is.read(this.timestamp, 15, false);
        this.remark = _is.readString(16, false);
        this.productIdText = _is.readString(17, false);
        this.apn = _is.read(this.apn, 18, false);
        this.osVersion = _is.readString(19, false);
        this.strategyLastUpdateTime = _is.read(this.strategyLastUpdateTime, 20, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.requestType, 0);
        writeString(_os, this.sessionId, 1);
        writeString(_os, this.productVersion, 2);
        writeString(_os, this.deviceId, 3);
        writeString(_os, this.sdkVersion, 4);
        writeString(_os, this.deviceModel, 5);
        _os.write(this.appKey, 6);
        _os.write(this.payload, 7);
        writeString(_os, this.tag, 8);
        writeString(_os, this.traceId, 9);
        if (this.headers != null) {
            _os.write(this.headers, 10);
        }
        writeString(_os, this.reserved, 11);
        _os.write(this.reservedValue, 12);
        writeString(_os, this.productId, 13);
        _os.write(this.netType, 14);
        _os.write(this.timestamp, 15);
        writeString(_os, this.remark, 16);
        writeString(_os, this.productIdText, 17);
        _os.write(this.apn, 18);
        writeString(_os, this.osVersion, 19);
        _os.write(this.strategyLastUpdateTime, 20);
    }

    /**
     * A null string writes nothing, so the field is absent on the wire and a reader falls back to
     * its default for that tag.
     */
    private static void writeString(JceOutputStream _os, String value, int tag) {
        if (value != null) {
            _os.write(value, tag);
        }
    }
}
