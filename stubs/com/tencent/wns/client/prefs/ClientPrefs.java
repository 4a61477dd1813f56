// Stand-in for the WNS SDK (com.tencent.wns): the client's preferences, one SharedPreferences file.
package com.tencent.wns.client.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.base.Global;

public class ClientPrefs {
    private static SharedPreferences prefs() {
        return Global.getContext().getSharedPreferences("wns_client_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    // The caller commits the returned editor.
    public static SharedPreferences.Editor putString(String key, String value) {
        return prefs().edit().putString(key, value);
    }

    public static SharedPreferences.Editor remove(String key) {
        return prefs().edit().remove(key);
    }
}
