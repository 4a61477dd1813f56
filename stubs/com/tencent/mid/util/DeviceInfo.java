// Stand-in for the MID SDK (com.tencent.mid): the device's facts written into a request.
package com.tencent.mid.util;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public void writeTo(JSONObject json) throws JSONException {
        json.put("md", Build.MODEL);
        json.put("mf", Build.MANUFACTURER);
        json.put("ov", Integer.toString(Build.VERSION.SDK_INT));
        json.put("pkg", context.getPackageName());
    }
}
