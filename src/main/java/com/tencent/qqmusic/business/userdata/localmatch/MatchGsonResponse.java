/*
 * Models the JSON reply to a local song match request as a status code, a message and a list of
 * match items. parse turns raw bytes into an instance, and toSongIdMap then turns the items into a
 * map from each request key id to the matched song id.
 */
package com.tencent.qqmusic.business.userdata.localmatch;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.GsonHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.List;

public class MatchGsonResponse {
    @SerializedName("code")
    public long code;

    @SerializedName("data")
    public List<MatchItem> matchItems;

    @SerializedName("message")
    public String message;

    /**
     * One match result, pairing the key id sent in the request with the song info the server
     * returned for it; result is read by Gson but not used here.
     */
    private static class MatchItem {
        @SerializedName("keyid")
        public long keyId;

        @SerializedName("result")
        public int result;

        @SerializedName("songinfo")
        public SongInfoGson songInfoGson;
    }

    /**
     * Parse json byte array to model instance
     * @param data json byte array
     * @return instance or null when error
     */
    public static MatchGsonResponse parse(byte[] data) {
        // When this switch bit is set and the proxy reports the call as supported, the proxy's
        // result is returned and the parsing below is skipped.
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[131] >> 7 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(data, null, 34656);
            if (proxyResult.isSupported) {
                return (MatchGsonResponse) proxyResult.result;
            }
        }
        try {
            // new String(byte[]) decodes with the platform default charset, so the bytes must be
            // in that encoding for the JSON to read correctly.
            return GsonHelper.fromJsonString(new String(data), MatchGsonResponse.class);
        } catch (Throwable e) {
            MLog.e("MatchGsonResponse", "[parse] error ", e);
            return null;
        }
    }

    /**
     * Convert parsed model instance to hash map
     * @return made map
     */
    public HashMap<Long, Long> toSongIdMap() {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[132] & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 34657);
            if (proxyResult.isSupported) {
                return (HashMap<Long, Long>) proxyResult.result;
            }
        }
        // A missing data list gives null, while a present but empty list gives an empty map.
        if (matchItems == null) {
            return null;
        }
        HashMap<Long, Long> result = new HashMap<>();
        for (MatchItem item : matchItems) {
            // Items without song info are skipped, so the map can hold fewer entries than the
            // list.
            if (item == null || item.songInfoGson == null) {
                continue;
            }
            // If two items share a keyId, the later item's song id overwrites the earlier one.
            result.put(item.keyId, item.songInfoGson.id);
        }
        return result;
    }
}
