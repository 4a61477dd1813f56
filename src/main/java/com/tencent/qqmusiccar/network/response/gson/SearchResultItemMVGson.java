/*
 * Gson model for one MV entry in the body's "item_mv" list, covering identity, singer, uploader,
 * playback flags and display text. Most fields are filled directly by Gson. Only getMvName and
 * getSingerName process their values: they decode Base64 when needDecodeBase64 is true and
 * otherwise return the raw field. needDecodeBase64 has no @SerializedName, so Gson sets it only
 * from a JSON key with that exact name; otherwise it stays false unless code sets it after
 * parsing.
 */
package com.tencent.qqmusiccar.network.response.gson;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 搜索MV显示
 */
public class SearchResultItemMVGson {
    @SerializedName("docid")
    public String docid;

    @SerializedName("publish_date")
    public String publish_date;

    @SerializedName("mvname")
    public String mvname;

    @SerializedName("type")
    public int type;

    @SerializedName("duration")
    public long duration;

    /**
     * Boxed Long starting at 0L, so it is non-null when the key is absent; an explicit JSON null
     * still overwrites it with null.
     */
    @SerializedName("cid")
    public Long cid = 0L;

    @SerializedName("singerid")
    public long singerid;

    @SerializedName("singermid")
    public String singermid;

    @SerializedName("singername")
    public String singername;

    @SerializedName("singertype")
    public int singertype;

    @SerializedName("vid")
    public String mvid;

    @SerializedName("pay")
    public int pay;

    /**
     * description and the four text fields after it default to "", so a missing key reads as empty
     * rather than null; uploaderUin and uploaderNick below have no such default.
     */
    @SerializedName("description")
    public String description = "";

    @SerializedName("play_icon")
    public String playIcon = "";

    @SerializedName("mid_desc")
    public String midDesc = "";

    @SerializedName("title_main")
    public String mainTitle = "";

    @SerializedName("title_extra")
    public String extraTitle = "";

    @SerializedName("uploader_uin")
    public String uploaderUin;

    @SerializedName("uploader_nick")
    public String uploaderNick;

    @SerializedName("msg")
    public String blockMsg;

    @SerializedName("notplay")
    public int notplay;

    @SerializedName("is_listen")
    public int isListen = 0;

    @SerializedName("auto_play")
    public int autoPlay = 0;


    @SerializedName("video_switch")
    public int videoSwitch;

    @SerializedName("new_video_switch")
    public long newVideoSwitch;

    @SerializedName("play_count")
    public long play_count;

    public boolean needDecodeBase64 = false;

    public String getMvName() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[574] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38193);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Example: with needDecodeBase64 false, the stored mvname comes back unchanged; with it
        // true, the same field goes through Util.decodeBase64, null or empty values included.
        return needDecodeBase64 ? Util.decodeBase64(mvname) : mvname;
    }

    public String getSingerName() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[574] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38194);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return needDecodeBase64 ? Util.decodeBase64(singername) : singername;
    }
}
