/*
 * Web view plugin that passes every JS call unchanged to the base dispatcher, plus a static lookup
 * that turns integer network type codes into short names.
 */
package com.tencent.mobileqq.webviewplugin.plugins;

import com.tencent.mobileqq.webviewplugin.WebViewPlugin;

public class DevicePlugin extends WebViewPlugin {

    @Override
    protected boolean dispatchJsCall(String URL, String pkgName, String eventName, String... args) {
        return super.dispatchJsCall(URL, pkgName, eventName, args);
    }

    public static String getNetworkTypeName(int networkType) {
        switch (networkType) {
            case 1000:
                return "none";
            case 1030:
                return "wifi";
            case 1021:
                return "2G";
            case 1022:
                return "3G";
            case 1023:
                return "4G";
            // Codes 1024 and 1025 both give "5G"; any code not listed, including zero or
            // negatives, gives "unknown".
            case 1024:
            case 1025:
                return "5G";
            default:
                return "unknown";
        }
    }
}
