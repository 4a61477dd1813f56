/*
 * Gson-mapped JSON reply that holds a result code and a nested SafetyCertTriggerRes.
 */
package com.tencent.mobileqq.webviewplugin.plugins;

import com.google.gson.annotations.SerializedName;

class SafetyCertTriggerData {

    /**
     * code stays -1 when the JSON has no "code" key.
     */
    @SerializedName("code")
    private int code = -1;

    @SerializedName("res")
    private SafetyCertTriggerRes res;

    public int getCode() {
        return code;
    }

    public SafetyCertTriggerRes getRes() {
        return res;
    }
}
