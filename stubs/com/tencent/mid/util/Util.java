// Stand-in for the MID SDK (com.tencent.mid): its helpers for ids, JSON and logging.
package com.tencent.mid.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    // Puts the value only when it is a non-empty string.
    public static void jsonPut(JSONObject json, String key, String value) throws JSONException {
        if (value != null && value.length() > 0) {
            json.put(key, value);
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Apps can't read the MAC address since Android 6.
    public static String getMacAddress(Context context) {
        return null;
    }

    // A MID is 40 characters of digits or letters, not all zeros.
    public static boolean isMidValid(String mid) {
        return mid != null && mid.length() == 40 && mid.matches("[0-9a-zA-Z]+") && !mid.matches("0+");
    }

    public static void logInfo(String msg) {
        Log.i("MID", msg);
    }
}
