package com.tencent.stat.event;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The data of a custom event: its id and either its arguments or its key-value properties.
 */
public class CustomEventInfo {
    public String eventId;
    public JSONArray args;
    public JSONObject properties;
}
