// Stand-in for the MTA statistics SDK (com.tencent.stat): its JSON helper.
package com.tencent.stat.common;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    // Puts the value only when it is a non-empty string.
    public static void jsonPut(JSONObject json, String key, String value) throws JSONException {
        if (value != null && value.length() > 0) {
            json.put(key, value);
        }
    }
}
