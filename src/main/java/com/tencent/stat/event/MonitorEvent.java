/*
 * Reports an interface call as a MONITOR_STAT event: name, request and response sizes, result
 * type, duration, return code and sampling come from a StatAppMonitor captured at construction.
 * The app version and operator value are looked up once and cached in static fields shared by all
 * instances, while the current network is read on every serialization.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.NetworkManager;
import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.StatCommonHelper;
import com.tencent.stat.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorEvent extends BaseEvent {

    private StatAppMonitor monitor;
    private static String osVersion;
    private static String appVer;

    public MonitorEvent(Context context, int i, StatAppMonitor statappmonitor, StatSpecifyReportedInfo reportedInfo) {
        super(context, i, reportedInfo);
        monitor = null;
        // Keeps the result of clone() rather than the caller's object.
        monitor = statappmonitor.clone();
    }

    public boolean fillEventFields(JSONObject jsonobject)
            throws JSONException {
        if (monitor == null)
            return false;
        jsonobject.put("na", monitor.getInterfaceName());
        jsonobject.put("rq", monitor.getRequestSize());
        jsonobject.put("rp", monitor.getResponseSize());
        jsonobject.put("rt", monitor.getResultType());
        jsonobject.put("tm", monitor.getDuration());
        jsonobject.put("rc", monitor.getReturnCode());
        jsonobject.put("sp", monitor.getSampling());
        // Filled by the first serialization in the process and reused afterwards.
        if(appVer == null)
            appVer = StatCommonHelper.getCurrentVersion(context);
        // Written after the common fields, so this replaces the "av" that BaseEvent set.
        Util.jsonPut(jsonobject, "av", appVer);
        if(osVersion == null)
            osVersion = StatCommonHelper.getOperator(context);
        Util.jsonPut(jsonobject, "op", osVersion);
        // Unlike the cached values, the network is queried every time the event is serialized.
        jsonobject.put("cn", NetworkManager.getInstance(context).getCurrentNetwork());
        return true;
    }

    public EventType getEventType() {
        return EventType.MONITOR_STAT;
    }
}
