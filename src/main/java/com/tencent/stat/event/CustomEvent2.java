/*
 * Reports a CUSTOM event identified by "ei", with either positional arguments "ar" or key-value
 * data "kv". The key-value data is merged with properties registered for the event id in
 * StatServiceImpl when the event is serialized. A duration is sent only after setDuration stores a
 * positive value.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatServiceImpl;
import com.tencent.stat.StatSpecifyReportedInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent2 extends BaseEvent {

    protected CustomEventInfo customData = new CustomEventInfo();
    private long duration = -1L;

    // merges the properties registered for this event id into the key-value data
    private void loadProperties() {
        Properties properties;
        // Nothing is merged when the event id is null or no non-empty properties are registered
        // for it.
        if (customData.eventId != null && (properties = StatServiceImpl.getEventProperties(customData.eventId)) != null
                && properties.size() > 0) {
            // With no existing key-value data, the registered properties become the whole object.
            if (customData.properties == null || customData.properties.length() == 0) {
                customData.properties = new JSONObject(properties);
                return;
            }
            // Registered values overwrite same-named keys: data {"a":1} and registered
            // {"a":"x","b":"y"} give {"a":"x","b":"y"}. Each failing put is printed and skipped.
            Iterator iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator
                        .next();
                try {
                    customData.properties.put(entry.getKey().toString(), entry
                            .getValue());
                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }
            }
        }
    }

    public boolean fillEventFields(JSONObject jsonobject)
            throws JSONException {
        jsonobject.put("ei", customData.eventId);
        // The initial -1, and any 0 or negative value, leaves "du" out.
        if (duration > 0L)
            jsonobject.put("du", duration);
        // When args are set, only "ar" is sent; key-value data and registered properties are left
        // out.
        if (customData.args == null) {
            loadProperties();
            jsonobject.put("kv", customData.properties);
        } else {
            jsonobject.put("ar", customData.args);
        }
        return true;
    }

    public EventType getEventType() {
        return EventType.CUSTOM;
    }

    public void setDuration(long l) {
        duration = l;
    }

    public CustomEventInfo getCustomData() {
        return customData;
    }

    public CustomEvent2(Context context, int i, String s,
            StatSpecifyReportedInfo reportedInfo) {
        super(context, i, reportedInfo);
        duration = -1L;
        customData.eventId = s;
    }
}
