/*
 * Reports a SESSION_ENV event with the user type, an optional config object, a first-launch mark,
 * and whatever EmptySubmodel.encode adds for the context given at construction.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.EmptySubmodel;
import com.tencent.stat.common.StatCommonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionEnvEvent extends BaseEvent {

    private EmptySubmodel reporter;
    private JSONObject config;

    public boolean fillEventFields(JSONObject jsonobject)
        throws JSONException
    {
        // Same value BaseEvent already wrote as "ut"; the key is written again here.
        if(deviceInfo != null)
            jsonobject.put("ut", deviceInfo.getUserType());
        // Unlike BaseEvent's "cc", this is sent as a nested object, and only when one was passed.
        if(config != null)
            jsonobject.put("cfg", config);
        if(StatCommonHelper.isFirstLaunch(context))
            jsonobject.put("ncts", 1);
        // Encoded with no thread, unlike ErrorEvent, which passes its stored thread.
        reporter.encode(jsonobject, null);
        return true;
    }

    public EventType getEventType()
    {
        return EventType.SESSION_ENV;
    }

    public SessionEnvEvent(Context context, int i, JSONObject jsonobject, StatSpecifyReportedInfo reportedInfo)
    {
        super(context, i, reportedInfo);
        reporter = null;
        config = null;
        reporter = new EmptySubmodel(context);
        config = jsonobject;
    }
}
