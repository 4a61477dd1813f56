/*
 * Gson model for one entry of a "DirectItem" list, holding a type, a long id, two Base64 text
 * fields and an optional nested song. getMainTitle decodes info1 and getDscTitle decodes info2.
 * Each returns null when its field is null or empty, so the decoder never receives empty input.
 * Both getters first test their own bit in SwordSwitches.switches4 and return the SwordProxy
 * result when the proxy reports support.
 */
package com.tencent.qqmusiccar.network.response.gson;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 普通智能查询
 */

public class SearchResultSmartDirectItemGson {

    @SerializedName("type")
    public int type;

    @SerializedName("id")
    public long id;

    @SerializedName("info1")
    public String info1;

    @SerializedName("info2")
    public String info2;

    /**
     * Nested song parsed with the full SearchResultItemSongGson mapping; it stays null when the
     * key is absent.
     */
    @SerializedName("item_song")
    public SearchResultItemSongGson item_song;

    public String getMainTitle() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[573] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38191);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return TextUtils.isEmpty(info1) ? null : Util.decodeBase64(info1);
    }

    public String getDscTitle() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[573] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38192);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return TextUtils.isEmpty(info2) ? null : Util.decodeBase64(info2);
    }
}
