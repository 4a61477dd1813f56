/*
 * Gson-mapped result body with adult and audit types, a message and a code; only adultType and
 * code have getters.
 */
package com.tencent.mobileqq.webviewplugin.plugins;

import com.google.gson.annotations.SerializedName;

class SafetyCertTriggerRes {
    @SerializedName("adultType")
    private int adultType;

    @SerializedName("msg")
    private String msg;

    /**
     * Stays -1 when absent from the JSON, while the other ints default to 0.
     */
    @SerializedName("code")
    private int code = -1;

    @SerializedName("auditType")
    private int auditType;

    public int getAdultType() {
        return adultType;
    }

    public int getCode() {
        return code;
    }
}
