/*
 * Gson model for one entry in the body's "item_songlist" list. Ids and counts such as docid,
 * dirid, dissid, listennum, songnum and uin are read as long, while times stay as strings.
 * getCatchSong, getDissname and getNickname decode catch_song, dissname and nickname from Base64
 * on each call, passing the field to Util.decodeBase64 with no null or empty check. Each of the
 * three getters is gated by its own bit in SwordSwitches.switches4 and returns the SwordProxy
 * result instead when that bit is set and the proxy reports support.
 */
package com.tencent.qqmusiccar.network.response.gson;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 搜索歌单、歌手、用户显示
 */

public class SearchResultItemSonglistGson {

    /**
     * A plain int taken from JSON; nothing in this class branches on it.
     */
    @SerializedName("type")
    public int type;

    @SerializedName("docid")
    public long docid;

    @SerializedName("dirtype")
    public int dirtype;

    @SerializedName("dirid")
    public long dirid;

    @SerializedName("isshow")
    public int isshow;

    @SerializedName("listennum")
    public long listennum;

    @SerializedName("songnum")
    public long songnum;

    @SerializedName("dissid")
    public long dissid;

    @SerializedName("dissname")
    public String dissname;

    @SerializedName("logo")
    public String logo;

    /**
     * createtime and modifytime stay as raw strings; this class never parses them.
     */
    @SerializedName("createtime")
    public String createtime;

    @SerializedName("catch_song")
    public String catch_song;

    @SerializedName("modifytime")
    public String modifytime;

    @SerializedName("uin")
    public long uin;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("flag_url")
    public String flagUrl;

    @SerializedName("subhead")
    public String subhead;

    public String getCatchSong() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[574] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38199);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(catch_song);
    }

    public String getDissname() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[574] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38200);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(dissname);
    }

    public String getNickname() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[575] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38201);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(nickname);
    }
}
