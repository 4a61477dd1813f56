// Stand-in for the MTA statistics SDK (com.tencent.stat): the environment part of an event
// (device model, OS, screen, and the thread an error came from).
package com.tencent.stat.common;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptySubmodel {
    private final Context context;

    public EmptySubmodel(Context context) {
        this.context = context;
    }

    public void encode(JSONObject json, Thread thread) throws JSONException {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        json.put("sr", dm.widthPixels + "*" + dm.heightPixels);
        json.put("md", Build.MODEL);
        json.put("ov", Integer.toString(Build.VERSION.SDK_INT));
        if (thread != null) {
            json.put("thn", thread.getName());
        }
    }
}
