/*
 * Reports a NETWORK_MONITOR event with "op", "cn" and "sp". The network is captured at
 * construction, the "op" value is looked up once per process, and "sp" is whatever setStatParam
 * stored before serialization.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.NetworkManager;
import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.StatCommonHelper;
import com.tencent.stat.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkMonitorEvent extends BaseEvent {

    private String carrier;
    private String statParam;
    private static String osVersion;

    public boolean fillEventFields(JSONObject jsonobject) throws JSONException {
        Util.jsonPut(jsonobject, "op", osVersion);
        Util.jsonPut(jsonobject, "cn", carrier);
        // Uses put rather than Util.jsonPut, so it carries the value stored by setStatParam, null
        // until it is called.
        jsonobject.put("sp", statParam);
        return true;
    }

    public EventType getEventType() {
        return EventType.NETWORK_MONITOR;
    }

    public void setStatParam(String statparam) {
        statParam = statparam;
    }

    public NetworkMonitorEvent(Context context, int i, StatSpecifyReportedInfo reportedInfo) {
        super(context, i, reportedInfo);
        carrier = null;
        statParam = null;
        // Captured when the event is created, not when it is serialized.
        carrier = NetworkManager.getInstance(context).getCurrentNetwork();
        
        // Static and filled by the first instance; later instances reuse it.
        if(osVersion == null)
            osVersion = StatCommonHelper.getOperator(context);
    }
}
