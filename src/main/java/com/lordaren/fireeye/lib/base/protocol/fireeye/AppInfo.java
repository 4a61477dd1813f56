/*
 * Holds five strings describing an app install and converts them to and from the tagged Jce form.
 * readFrom and writeTo use the same tags, 0 to 4, so a written struct reads back into the same
 * fields. Each of the three overrides first checks one bit of SwordSwitches.switches7. When that
 * bit is set, the call goes to SwordProxy, and readFrom and writeTo return early if the proxy
 * reports that it handled the call.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

public final class AppInfo extends JceStruct implements Cloneable {

    public String appKey;
    public String appVersion;
    public String channel;
    public String packageName;
    public String deviceId;

    /**
     * Fields start as empty strings rather than null, so a fresh instance writes every tag from 0
     * to 4.
     */
    public AppInfo() {
        appKey = "";
        appVersion = "";
        channel = "";
        packageName = "";
        deviceId = "";
    }

    @Override
    public void display(StringBuilder sb, int level) {
       byte[] switches7 = SwordSwitches.switches7;
       // Unless this bit is set, display appends nothing to sb.
       if (switches7 != null && (switches7[473] >> 5 & 1) > 0) {
           SwordProxy.proxyMoreArgs(new Object[]{sb, Integer.valueOf(level)}, this, 70990);
       }
    }

    @Override
    public void readFrom(JceInputStream _is) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[473] >> 4 & 1) > 0
               && SwordProxy.proxyOneArg(_is, this, 70989).isSupported) {
           return;
       }
       // Only appKey at tag 0 is read as required; tags 1 to 4 are optional.
       this.appKey = _is.readString(0, true);
       this.appVersion = _is.readString(1, false);
       this.channel = _is.readString(2, false);
       this.packageName = _is.readString(3, false);
       this.deviceId = _is.readString(4, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
       byte[] switches7 = SwordSwitches.switches7;
       if (switches7 != null && (switches7[473] >> 3 & 1) > 0
               && SwordProxy.proxyOneArg(_os, this, 70988).isSupported) {
           return;
       }
       // appKey is written unconditionally to match its required read, while each other field is
       // skipped when null, which leaves its tag out of the output.
       _os.write(this.appKey, 0);
       String appVersion = this.appVersion;
       if (appVersion != null) {
           _os.write(appVersion, 1);
       }
       String channel = this.channel;
       if (channel != null) {
           _os.write(channel, 2);
       }
       String packageName = this.packageName;
       if (packageName != null) {
           _os.write(packageName, 3);
       }
       String deviceId = this.deviceId;
       if (deviceId != null) {
           _os.write(deviceId, 4);
       }
    }
}
