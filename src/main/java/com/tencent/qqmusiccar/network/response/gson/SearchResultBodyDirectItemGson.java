/*
 * Gson model for one direct-result entry of a search response. Gson fills the public fields from
 * the JSON keys named in @SerializedName, and the getters turn the raw strings into display
 * values. getTitle and getDesciption decode Base64, returning null for a null or empty field.
 * hasTicket and hasTribe read numeric strings as flags. All four getters first test their own bit
 * in the shared SwordSwitches.switches4 array; when that bit is set and the SwordProxy result
 * reports support, the getter returns that result instead.
 */
package com.tencent.qqmusiccar.network.response.gson;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 智能查询
 */
public class SearchResultBodyDirectItemGson {
    @SerializedName("type")
    public int type;

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("desciption")
    public String desciption;


    @SerializedName("tribe")
    public String tribe;

    @SerializedName("ticket")
    public String ticket;

    @SerializedName("pic")
    public String pic;

    @SerializedName("jumpurl")
    public String jumpurl;

    @SerializedName("singertype")
    public String singerType;

    @SerializedName("singeruin")
    public String singeruin;

    /**
     * Nested entries of this same type, so one direct result can carry a tree of child results;
     * the list stays null when the key is absent.
     */
    @SerializedName("subitem")
    public List<SearchResultBodyDirectItemGson> subitem;

    public String getDesciption() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[573] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38190);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // TextUtils.isEmpty covers both null and "", so a missing or blank description yields null
        // and the decoder only ever sees non-empty input.
        return TextUtils.isEmpty(desciption) ? null : Util.decodeBase64(desciption);
    }

    public String getTitle() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[573] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38189);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return TextUtils.isEmpty(title) ? null : Util.decodeBase64(title);
    }

    public boolean hasTicket() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[573] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38188);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only a decoded value of exactly 1 counts as true, so "0", "2" and the fallback 0 all
        // give false; hasTribe below applies the same rule to tribe.
        return Util.decodeInteger(ticket, 0) == 1;
    }

    public boolean hasTribe() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[573] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38187);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return Util.decodeInteger(tribe, 0) == 1;
    }
}
