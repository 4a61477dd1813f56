/*
 * Gson model for one song entry in the body's "item_song" list. It extends SongInfoGson with
 * search-specific fields such as lyric, docid, tag, and a grp list of related entries of the same
 * type. haveMoreVersions reports whether grp holds anything, unless SwordProxy takes over the call
 * through its bit in SwordSwitches.switches4.
 */
package com.tencent.qqmusiccar.network.response.gson;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 搜索歌曲显示
 */
public class SearchResultItemSongGson extends SongInfoGson{

    @SerializedName("act")
    public int act;

    @SerializedName("nGoSoso")
    public int nGoSoso;

    @SerializedName("lyric")
    public String lyric;

    @SerializedName("docid")
    public String docid;

    @SerializedName("tag")
    public int tag;

    @SerializedName("href3")
    public String href3;

    @SerializedName("newStatus")
    public int newStatus;

    @SerializedName("content")
    public String content;

    @SerializedName("desc")
    public String desc;

    public boolean isAdded;

    @SerializedName("gl")
    @Deprecated
    public String gl;

    @SerializedName("l")
    @Deprecated
    public long l;

    @SerializedName("protect")
    public long protect;

    @SerializedName("grp")
    public List<SearchResultItemSongGson> grp;

    public boolean haveMoreVersions() {
        // Hot patch hook: a patch may replace this method
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[575] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38202);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null grp and an empty grp both count as having no other versions.
        return !(grp == null || grp.isEmpty());
    }
}
