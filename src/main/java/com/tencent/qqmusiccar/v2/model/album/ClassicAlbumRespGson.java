/*
 * Converts between a JSON string and a tree of plain objects: a list of entries, each with a
 * prefix string, a list of integers and a list of description records. parseClassicInfoJson and
 * serializeClassicInfo each wrap one Gson call, log any Throwable and fall back to null or an
 * empty string; they share no state. Each public method first checks a bit in
 * SwordSwitches.switches4 and, when it is set, may return a SwordProxy result in place of its own
 * work.
 */
package com.tencent.qqmusiccar.v2.model.album;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class ClassicAlbumRespGson {

    public static final String TYPE_AUTHOR = "author";
    public static final String TYPE_COLLECTION = "collection";

    @SerializedName("classic_list")
    public List<ClassicInfoGson> classicInfoList;

    private static final String TAG = "ClassicAlbumRespGson";

    /**
     * Returns null for a null or empty string and for JSON that Gson fails to parse; otherwise
     * returns whatever Gson builds.
     */
    public static ClassicAlbumRespGson parseClassicInfoJson(String data) {
        byte[] switches4 = SwordSwitches.switches4;
        // With switches4 present and bit 6 of entry 495 set (true for 0x40, false for 0x3F), the
        // call goes to SwordProxy first, and a result flagged isSupported is returned instead of
        // parsing.
        if (switches4 != null && (switches4[495] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(data, null, 37567);
            if (proxyOneArg.isSupported) {
                return (ClassicAlbumRespGson) proxyOneArg.result;
            }
        }
        ClassicAlbumRespGson resp = null;
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            try {
                resp = gson.fromJson(data, ClassicAlbumRespGson.class);
            } catch (Throwable e) {
                MLog.e(TAG, "[serializeClassicInfo] Throws: " + e);
            }
        }
        return resp;
    }

    /**
     * Returns an empty string when info is null, when its list is null or when serialization
     * throws, so callers cannot tell these cases apart.
     */
    public static String serializeClassicInfo(ClassicAlbumRespGson info) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[495] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(info, null, 37566);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        Gson gson = new Gson();
        if (info != null && info.classicInfoList != null) {
            // Serializes a fresh holder whose new ArrayList has the same element references, so
            // Gson walks a copy of the caller's list rather than the list object itself.
            ClassicAlbumRespGson copy = new ClassicAlbumRespGson();
            copy.classicInfoList = new ArrayList<>(info.classicInfoList);
            try {
                return gson.toJson(copy);
            } catch (Throwable e) {
                MLog.e(TAG, "[serializeClassicInfo] Throws: " + e);
            }
        }
        return "";
    }

    public class ClassicInfoGson {

        @SerializedName("prefix")
        public String prefix;

        @SerializedName("index")
        public List<Integer> index;

        @SerializedName("descList")
        public List<ClassicDescGson> descList;
    }

    public class ClassicDescGson {

        @SerializedName("id")
        public String recordId;

        @SerializedName("name")
        public String name = "";

        @SerializedName("transName")
        public String transName = "";

        @SerializedName("type")
        public String type;

        /**
         * Parses recordId as a decimal long. A null, non-numeric or out-of-range id such as "12a"
         * or "9999999999999999999" gives -1. A literal "-1" also gives -1, so -1 alone does not
         * prove the id was bad.
         */
        public long getRecordIdByLong() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[495] >> 7 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37568);
                if (proxyOneArg.isSupported) {
                    return ((Long) proxyOneArg.result).longValue();
                }
            }
            try {
                return Long.parseLong(this.recordId);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
