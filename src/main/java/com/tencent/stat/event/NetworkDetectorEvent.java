/*
 * Builds a NETWORK_DETECTOR event sent with the key set on a shared StatSpecifyReportedInfo,
 * session 0 and a negative index; the configured app key is carried separately as "actky".
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkDetectorEvent extends BaseEvent {
    /**
     * Created once in the static initializer and shared by every instance, so its key overrides
     * the configured key as "ky".
     */
    public static final StatSpecifyReportedInfo appInfo;

    public boolean fillEventFields(JSONObject jsonobject)
        throws JSONException
    {
        // Carries the configured key, because "ky" holds appInfo's key.
        Util.jsonPut(jsonobject, "actky", StatConfig.getAppKey(context));
        return true;
    }

    public EventType getEventType()
    {
        return EventType.NETWORK_DETECTOR;
    }

    public NetworkDetectorEvent(Context context)
    {
        super(context, 0, appInfo);
    }

    static 
    {
        appInfo = new StatSpecifyReportedInfo();
        appInfo.setAppKey("YOUR_APP_KEY");
    }
}
