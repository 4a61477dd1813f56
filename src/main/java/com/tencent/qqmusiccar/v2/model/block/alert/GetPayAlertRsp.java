/*
 * Holds the fields of a response and moves them through Jce streams under tags 0 to 6: a
 * timestamp, a URL list, two integer-keyed maps of alert items and three strings. readFrom passes
 * static prototype containers along with tags 1 to 3, and writeTo uses the same tag numbering. The
 * prototypes are filled once by the static initializer and are shared by every instance and every
 * readFrom call.
 */
package com.tencent.qqmusiccar.v2.model.block.alert;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GetPayAlertRsp extends QQMusicCarBaseRepo {
    public long timestamp = 0;
    public String hash = "";
    public String errMsg = "";
    public String mode = "";
    public Map<Integer, PayAlertRspItem> base_alerts = null;
    public Map<Integer, SPayAlertItem> alert_windows = null;
    public ArrayList<SVIPUrl> sVipURL = null;
    /**
     * Prototype containers, each given exactly one default element by the static initializer: key
     * 0 mapped to a new item in each map, and one new SVIPUrl in the list.
     */
    static Map<Integer, PayAlertRspItem> cacheBaseAlerts = new HashMap<>();
    static Map<Integer, SPayAlertItem> cacheAlertWindows = new HashMap<>();
    static ArrayList<SVIPUrl> cacheSVipUrl = new ArrayList<>();

    public GetPayAlertRsp() {
    }

    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[497] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(jceInputStream, this, 37579).isSupported) {
            return;
        }
        // Tags run from 0 to 6 in the order timestamp, URL list, base alerts, alert windows,
        // errMsg, mode and hash, which is not the field declaration order. writeTo follows the
        // same tags.
        this.timestamp = jceInputStream.f(this.timestamp, 0, false);
        this.sVipURL = (ArrayList) jceInputStream.h(cacheSVipUrl, 1, false);
        this.base_alerts = (Map) jceInputStream.h(cacheBaseAlerts, 2, false);
        this.alert_windows = (Map) jceInputStream.h(cacheAlertWindows, 3, false);
        this.errMsg = jceInputStream.B(4, false);
        this.mode = jceInputStream.B(5, false);
        this.hash = jceInputStream.B(6, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[497] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(jceOutputStream, this, 37578).isSupported) {
            return;
        }
        // timestamp is a primitive and is always written. Every object field below is skipped when
        // null, so the default null containers produce no entry for tags 1 to 3.
        jceOutputStream.j(this.timestamp, 0);
        ArrayList<SVIPUrl> sVipURL = this.sVipURL;
        if (sVipURL != null) {
            jceOutputStream.n(sVipURL, 1);
        }
        Map<Integer, PayAlertRspItem> baseAlerts = this.base_alerts;
        if (baseAlerts != null) {
            jceOutputStream.o(baseAlerts, 2);
        }
        Map<Integer, SPayAlertItem> alertWindows = this.alert_windows;
        if (alertWindows != null) {
            jceOutputStream.o(alertWindows, 3);
        }
        String errMsg = this.errMsg;
        if (errMsg != null) {
            jceOutputStream.m(errMsg, 4);
        }
        String mode = this.mode;
        if (mode != null) {
            jceOutputStream.m(mode, 5);
        }
        String hash = this.hash;
        if (hash != null) {
            jceOutputStream.m(hash, 6);
        }
    }

    /**
     * Parameters follow tag order rather than field order, so positional callers must pass the URL
     * list second and hash last.
     */
    public GetPayAlertRsp(long timestamp, ArrayList<SVIPUrl> sVipURL, Map<Integer, PayAlertRspItem> base_alerts, Map<Integer, SPayAlertItem> alert_windows, String errMsg, String mode, String hash) {
        this.timestamp = timestamp;
        this.hash = hash;
        this.errMsg = errMsg;
        this.mode = mode;
        this.base_alerts = base_alerts;
        this.alert_windows = alert_windows;
        this.sVipURL = sVipURL;
    }

    static {
        PayAlertRspItem payAlertRspItem = new PayAlertRspItem();
        Integer baseKey = 0;
        cacheBaseAlerts.put(baseKey, payAlertRspItem);
        SPayAlertItem payAlertItem = new SPayAlertItem();
        Integer windowKey = 0;
        cacheAlertWindows.put(windowKey, payAlertItem);
        SVIPUrl vipUrl = new SVIPUrl();
        cacheSVipUrl.add(vipUrl);
    }
}
