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

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    /** Kept until commit(). */
    public static void putLong(String key, long value) {
        synchronized (ClientPrefs.class) {
            pendingEditor().putLong(key, value);
        }
    }

    /** Writes what putLong kept. */
    public static void commit() {
        synchronized (ClientPrefs.class) {
            if (pending != null) {
                pending.commit();
                pending = null;
            }
        }
    }

    private static SharedPreferences.Editor pending;

    private static SharedPreferences.Editor pendingEditor() {
        if (pending == null) {
            pending = prefs().edit();
        }
        return pending;
    }

    public static SharedPreferences.Editor remove(String key) {
        return prefs().edit().remove(key);
    }
}
