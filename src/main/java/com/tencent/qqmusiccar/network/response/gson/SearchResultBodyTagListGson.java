/*
 * Gson model for one entry in the body's "taglist": an int id and a Base64 name. getName decodes
 * the name on each call and returns null for a null or empty name, so the decoder is never given
 * empty input. When its bit in SwordSwitches.switches4 is set and the proxy reports support,
 * getName returns the SwordProxy result instead.
 */
package com.tencent.qqmusiccar.network.response.gson;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SearchResultBodyTagListGson{

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    public String getName(){
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[574] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38198);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return TextUtils.isEmpty(name) ? null : Util.decodeBase64(name);
    }
}
