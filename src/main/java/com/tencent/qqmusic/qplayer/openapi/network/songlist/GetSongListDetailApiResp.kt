/*
 * Holds one page of a song list's details as Gson parses it from a JSON response: the list's
 * metadata, its counters, its songs and its paging markers. Each field maps to a snake_case key. A
 * key missing from the response leaves the field at its initializer default.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetSongListDetailApiResp : BaseResponse() {

    /**
     * 歌单ID
     */
    @SerializedName("diss_id")
    val songListId: String = ""

    /**
     * 歌单标题
     */
    @SerializedName("diss_title")
    val songListName: String = ""


    /**
     * 歌曲总数
     */
    @SerializedName("total_num")
    var totalNum: Int = 0
        /**
         * The setter is private, so callers can only read the count; reflection-based parsing is
         * what fills it.
         */
        private set

    /**
     * 播放量
     */
    @SerializedName("play_cnt")
    var playCount: Int = 0
        private set

    /**
     * 收藏量
     */
    @SerializedName("fav_cnt")
    var favCount: Int = 0
        private set

    /**
     * 歌曲列表信息
     */
    @SerializedName("song_list")
    var list: ArrayList<SongInfo> = ArrayList()

    /**
     * 热度
     */
    @SerializedName("hot")
    var hot: Int = 0
        private set

    /**
     * 分享者身份标识
     */
    @SerializedName("owner_flag")
    var ownerFlag: Int = 0
        private set

    /**
     * 图片地址
     */
    @SerializedName("pic_url")
    val picUrl: String = ""

    /**
     * 是否还有下一页
     */
    @SerializedName("has_more")
    var hasMore: Int = 0
        /**
         * This is an Int flag rather than a Boolean, and it stays 0 when the key is absent.
         */
        private set

    /**
     * 透传字段
     */
    @SerializedName("passback")
    var passBack: String? = null
        private set
}
