/*
 * Carries one performance request in Jce form: device and session identity, a required payload,
 * and optional headers and event details under tags 0 to 18. readFrom and writeTo walk the tags in
 * the same order. The static samples give the reader the element types for the byte array at tag 8
 * and the string map at tag 11. A bit in SwordSwitches.switches7 can route display, readFrom or
 * writeTo to SwordProxy, and the latter two return early when the proxy handles the call.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class PerfRequestPkg extends JceStruct {
    static byte[] cache_payload;
    static Map<String, String> cache_headers;
    public long duration;
    public String eventName;
    public String eventType;
    public Map<String, String> headers;
    public String manufacturer;
    public byte[] payload;
    public String remark;
    public int requestType;
    public String scene;
    public String sessionId;
    /**
     * These initializers run before the constructor, which then assigns the same values again.
     */
    public String appKey = "";
    public String osVersion = "";
    public String deviceModel = "";
    public int networkType = 0;
    public String tag = "";
    public String traceId = "";
    public long timestamp = 0;
    public String pageName = "";
    public String deviceId = "";
    /** The device's network type when the request was built (DeviceInfo.getNetType); not sent. */
    public int defaultBytes = 0;

    // Samples that tell the reader which element types to decode
    static {
        (cache_payload = new byte[1])[0] = 0;
        (cache_headers = new HashMap<>()).put("", "");
    }

    public PerfRequestPkg() {
        this.requestType = 0;
        this.sessionId = "";
        this.appKey = "";
        this.deviceId = "";
        this.osVersion = "";
        this.deviceModel = "";
        this.manufacturer = "";
        this.networkType = 0;
        // payload and headers start null; headers is then skipped on write, while payload at tag 8
        // is written regardless.
        this.payload = null;
        this.tag = "";
        this.traceId = "";
        this.headers = null;
        this.remark = "";
        this.timestamp = 0L;
        this.scene = "";
        this.pageName = "";
        this.eventType = "";
        this.eventName = "";
        this.duration = 0L;
    }

    @Override
    public void display(StringBuilder sb, int level) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[475] & 1) > 0) {
           SwordProxy.proxyMoreArgs(new Object[]{sb, Integer.valueOf(level)}, this, 71001);
       }
    }

    @Override
    public void readFrom(JceInputStream _is) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[474] >> 7 & 1) > 0
               && SwordProxy.proxyOneArg(_is, this, 71000).isSupported) {
           return;
       }
       // Tags 0 to 3 and 5 to 8 are read as required; osVersion at tag 4 and tags 9 to 18 are
       // optional.
       this.requestType = _is.read(this.requestType, 0, true);
       this.sessionId = _is.readString(1, true);
       this.appKey = _is.readString(2, true);
       this.deviceId = _is.readString(3, true);
       this.osVersion = _is.readString(4, false);
       this.deviceModel = _is.readString(5, true);
       this.manufacturer = _is.readString(6, true);
       this.networkType = _is.read(this.networkType, 7, true);
       // The byte-array sample makes the reader decode tag 8 as raw bytes.
       this.payload = _is.read(cache_payload, 8, true);
       this.tag = _is.readString(9, false);
       this.traceId = _is.readString(10, false);
       // The cast is unchecked; the map's key and value types follow the String-to-String sample
       // in cache_headers.
       this.headers = (Map) _is.read(cache_headers, 11, false);
       this.remark = _is.readString(12, false);
       this.timestamp = _is.read(this.timestamp, 13, false);
       this.scene = _is.readString(14, false);
       this.pageName = _is.readString(15, false);
       this.eventType = _is.readString(16, false);
       this.eventName = _is.readString(17, false);
       this.duration = _is.read(this.duration, 18, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[474] >> 3 & 1) > 0
               && SwordProxy.proxyOneArg(_os, this, 70996).isSupported) {
           return;
       }
       // Writes mirror the read order. Required tags, including payload at 8, are written without
       // a null check, and each optional String or map is skipped when null.
       _os.write(this.requestType, 0);
       _os.write(this.sessionId, 1);
       _os.write(this.appKey, 2);
       _os.write(this.deviceId, 3);
       String osVersion = this.osVersion;
       if (osVersion != null) {
           _os.write(osVersion, 4);
       }
       // deviceModel and manufacturer sit between optional osVersion and the numeric tag 7 and are
       // written unconditionally, as their reads are required.
       _os.write(this.deviceModel, 5);
       _os.write(this.manufacturer, 6);
       _os.write(this.networkType, 7);
       _os.write(this.payload, 8);
       String tag = this.tag;
       if (tag != null) {
           _os.write(tag, 9);
       }
       String traceId = this.traceId;
       if (traceId != null) {
           _os.write(traceId, 10);
       }
       Map<String, String> headers = this.headers;
       if (headers != null) {
           _os.write(headers, 11);
       }
       String remark = this.remark;
       if (remark != null) {
           _os.write(remark, 12);
       }
       // timestamp and duration are primitives, so their optional tags 13 and 18 are always
       // written, even when 0.
       _os.write(this.timestamp, 13);
       String scene = this.scene;
       if (scene != null) {
           _os.write(scene, 14);
       }
       String pageName = this.pageName;
       if (pageName != null) {
           _os.write(pageName, 15);
       }
       String eventType = this.eventType;
       if (eventType != null) {
           _os.write(eventType, 16);
       }
       String eventName = this.eventName;
       if (eventName != null) {
           _os.write(eventName, 17);
       }
       _os.write(this.duration, 18);
    }
}
