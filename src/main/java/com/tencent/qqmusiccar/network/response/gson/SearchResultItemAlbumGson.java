/*
 * Gson model for one album entry in the body's "item_album" list. The raw JSON strings are kept in
 * public fields. getName, getSinger and getCatchSong decode name, singer and catch_song from
 * Base64 on every call, with nothing cached. These getters pass the field straight to
 * Util.decodeBase64 with no empty check, so null or empty input reaches the decoder as it is. Each
 * getter can be taken over by SwordProxy when its own bit in SwordSwitches.switches4 is set.
 */
package com.tencent.qqmusiccar.network.response.gson;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SearchResultItemAlbumGson {
    @SerializedName("docid")
    public String docid;

    @SerializedName("publish_date")
    public String publish_date;

    @SerializedName("url")
    public String url;

    @SerializedName("pic")
    public String pic;

    @SerializedName("singer")
    public String singer;

    @SerializedName("name")
    public String name;

    @SerializedName("catch_song")
    public String catch_song;

    /**
     * The JSON key "id" fills albumid as a long, kept apart from the string albummid and the
     * string docid.
     */
    @SerializedName("id")
    public long albumid;

    @SerializedName("albummid")
    public String albummid;

    public String getCatchSong() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[574] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38196);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(catch_song);
    }

    public String getName() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[574] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38195);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(name);
    }

    public String getSinger() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[574] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38197);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(singer);
    }
}
