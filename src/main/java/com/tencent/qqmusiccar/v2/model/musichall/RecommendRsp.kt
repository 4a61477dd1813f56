/*
 * Holds the personalized recommendation response: a message, the recommended playlists, whether
 * more remain and a source limit. Each field defaults to empty, false or zero when its JSON key is
 * missing.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName

/**
 * 个性化推荐相关
 */
data class RecommendRsp(
    @SerializedName("Msg")
    private val msg: String = "",

    @SerializedName("List")
    private val List: ArrayList<RecommendPlaylist> = ArrayList(),

    @SerializedName("HasMore")
    private val HasMore: Boolean = false,

    @SerializedName("FromLimit")
    private val FromLimit: Int = 0,
) {
    fun getFromLimit(): Int = FromLimit

    /**
     * False by default, so a response without HasMore reads as having nothing more.
     */
    fun getHasMore(): Boolean = HasMore

    /**
     * Returns the backing list itself, not a copy.
     */
    fun getList(): ArrayList<RecommendPlaylist> = List

    fun getMsg(): String = msg
}
