// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): turns a Bundle or a JSON object into
// the map that carries arguments to a page's JS.
package com.tencent.mtt.hippy.utils;

import android.os.Bundle;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class ArgumentUtils {

    /** The bundle's entries, a bundle inside as a map. */
    public static HippyMap fromBundle(Bundle bundle) {
        HippyMap map = new HippyMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            map.pushObject(key, value instanceof Bundle ? fromBundle((Bundle) value) : value);
        }
        return map;
    }

    /** The object's entries, objects inside as maps and arrays as arrays. */
    public static HippyMap parseToMap(JSONObject json) {
        HippyMap map = new HippyMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.pushObject(key, fromJson(json.opt(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) {
        if (value instanceof JSONObject) {
            return parseToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            HippyArray result = new HippyArray();
            for (int i = 0; i < array.length(); i++) {
                result.pushObject(fromJson(array.opt(i)));
            }
            return result;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
