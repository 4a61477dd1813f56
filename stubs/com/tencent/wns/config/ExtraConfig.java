package com.tencent.wns.config;

import android.content.Context;

import com.tencent.base.Global;

/**
 * Stand-in for the WNS SDK's extra config store: small key/value facts the WNS service keeps
 * across starts (country id, carrier per network...), in the "wns_extra_config" preferences.
 */
public final class ExtraConfig {

    private static final String NAME = "wns_extra_config";

    private ExtraConfig() {
    }

    public static void writeConfig(String key, String value) {
        if (key == null) {
            return;
        }
        Global.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The carrier code the app set for Wi-Fi (IpInfoManager.setOperator), or null. */
    public static String readOperator() {
        return Global.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("WIFI_OPERATOR", null);
    }
}
