/*
 * Describes one performance upload record: session, app, user and device strings, a build id and
 * an event type, then an optional nested AppInfo, a list of Attachment structs, two string maps
 * and raw bytes under tags 12 to 16. readFrom and writeTo use tags 0 to 16 in the same order. The
 * static samples tell the reader which struct, list element and map types to build for the nested
 * tags. A bit in SwordSwitches.switches7 can route display, readFrom or writeTo to SwordProxy,
 * which may end the call early.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PerformanceUpload extends JceStruct {
    static ArrayList<Attachment> cache_attachments;
    static byte[] cache_data;
    /**
     * Sample AppInfo passed to the reader as the template for tag 12.
     */
    static AppInfo cache_appInfo = new AppInfo();
    static Map<String, String> cache_extras = new HashMap();
    static Map<String, String> cache_tags = new HashMap();
    public String sessionId;
    public String appKey;
    public String userId;
    public String deviceModel;
    public String osVersion;
    public String networkType;
    public String carrier;
    public String appVersion;
    public String buildId;
    public int eventType;
    public String eventName;
    public String pageName;
    public ArrayList<Attachment> attachments;
    /**
     * The nested and binary fields start null, so a default instance writes none of tags 12 to 16.
     */
    public AppInfo appInfo = null;
    public byte[] data = null;
    public Map<String, String> extras = null;
    public Map<String, String> tags = null;

    // Samples that tell the reader which element types to decode
    static {
        ArrayList<Attachment> attachmentList = new ArrayList<>();
        cache_attachments = attachmentList;
        // One default Attachment in the list tells the reader to decode each element of tag 13 as
        // an Attachment.
        attachmentList.add(new Attachment());
        cache_tags.put("", "");
        cache_extras.put("", "");
        (cache_data = new byte[1])[0] = 0;
    }

    public PerformanceUpload() {
        this.sessionId = "";
        this.appKey = "";
        this.userId = "";
        this.deviceModel = "";
        this.osVersion = "";
        this.networkType = "";
        this.attachments = null;
        this.carrier = "";
        this.appVersion = "";
        this.buildId = "";
        this.eventType = 0;
        this.eventName = "";
        this.pageName = "";
    }

    @Override
    public void display(StringBuilder sb, int level) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[475] >> 6 & 1) > 0) {
           SwordProxy.proxyMoreArgs(new Object[]{sb, Integer.valueOf(level)}, this, 71007);
       }
    }

    @Override
    public void readFrom(JceInputStream _is) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[475] >> 5 & 1) > 0
               && SwordProxy.proxyOneArg(_is, this, 71006).isSupported) {
           return;
       }
       // Required tags are 0 to 2, 8 and 9. sessionId goes through the generic read with its
       // current value as the type sample, while the other strings use readString.
       this.sessionId = _is.read(this.sessionId, 0, true);
       this.appKey = _is.readString(1, true);
       this.userId = _is.readString(2, true);
       this.deviceModel = _is.readString(3, false);
       this.osVersion = _is.readString(4, false);
       this.networkType = _is.readString(5, false);
       this.carrier = _is.readString(6, false);
       this.appVersion = _is.readString(7, false);
       this.buildId = _is.readString(8, true);
       this.eventType = _is.read(this.eventType, 9, true);
       this.eventName = _is.readString(10, false);
       this.pageName = _is.readString(11, false);
       // These casts are unchecked and rely on the types of the static sample objects.
       this.appInfo = (AppInfo) _is.read(cache_appInfo, 12, false);
       this.attachments = (ArrayList) _is.read(cache_attachments, 13, false);
       this.extras = (Map) _is.read(cache_extras, 14, false);
       this.tags = (Map) _is.read(cache_tags, 15, false);
       this.data = _is.read(cache_data, 16, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[475] >> 4 & 1) > 0
               && SwordProxy.proxyOneArg(_os, this, 71005).isSupported) {
           return;
       }
       // sessionId, appKey, userId and buildId are written without a null check, matching their
       // required reads; optional strings and nested values are skipped when null.
       _os.write(this.sessionId, 0);
       _os.write(this.appKey, 1);
       _os.write(this.userId, 2);
       String deviceModel = this.deviceModel;
       if (deviceModel != null) {
           _os.write(deviceModel, 3);
       }
       String osVersion = this.osVersion;
       if (osVersion != null) {
           _os.write(osVersion, 4);
       }
       String networkType = this.networkType;
       if (networkType != null) {
           _os.write(networkType, 5);
       }
       String carrier = this.carrier;
       if (carrier != null) {
           _os.write(carrier, 6);
       }
       String appVersion = this.appVersion;
       if (appVersion != null) {
           _os.write(appVersion, 7);
       }
       _os.write(this.buildId, 8);
       // eventType is a primitive, so tag 9 is always written.
       _os.write(this.eventType, 9);
       String eventName = this.eventName;
       if (eventName != null) {
           _os.write(eventName, 10);
       }
       String pageName = this.pageName;
       if (pageName != null) {
           _os.write(pageName, 11);
       }
       AppInfo appInfo = this.appInfo;
       if (appInfo != null) {
           // The nested AppInfo is written through its own writeTo under tag 12.
           _os.write(appInfo, 12);
       }
       ArrayList<Attachment> attachments = this.attachments;
       if (attachments != null) {
           _os.write(attachments, 13);
       }
       Map<String, String> extras = this.extras;
       if (extras != null) {
           _os.write(extras, 14);
       }
       Map<String, String> tags = this.tags;
       if (tags != null) {
           _os.write(tags, 15);
       }
       byte[] data = this.data;
       if (data != null) {
           _os.write(data, 16);
       }
    }
}
