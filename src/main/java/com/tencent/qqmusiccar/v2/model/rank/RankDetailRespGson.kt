/*
 * Models the parsed response for a single rank's detail: a return code, the clicked rank's info,
 * raw song Gson entries, extra per-song info and tag info. Unlike the raw song list, songList has
 * no Gson annotation and holds SongInfo objects.
 */
package com.tencent.qqmusiccar.v2.model.rank

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.business.song.gson.SongInfoGson
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.folder.IDetailData

class RankDetailRespGson(

    // 返回码
    @SerializedName("code")
    var code : Int = -1,

    // 点击的排行榜信息
    @SerializedName("data")
    var rankDetail: RankListDetailGson? = null,

    // 列表歌曲信息
    @Expose
    @SerializedName("songInfoList")
    var originSongInfoGsonList: List<SongInfoGson> = emptyList(),

    @Expose
    @SerializedName("extInfoList")
    var extInfoList: List<ExtInfoListGson> = emptyList(),

    @Expose
    @SerializedName("songTagInfoList")
    var songTagInfoList: List<FolderDetailSongTag>? = null,

    var songList: List<SongInfo> = emptyList(),

    ): QQMusicCarBaseRepo(), IDetailData {

    /**
     * Exposes songList itself, not originSongInfoGsonList, so callers see only what songList
     * holds.
     */
    val songInfoList: List<SongInfo>
        get() = songList

}
