package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Requests the song-list category tree.
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class FolderCategoryApiReq(
    @SerializedName("param")
    val param: Param,
) : BaseOpiRequest("FolderCategory") {

    /** Paging and filter values of the request, in the order the caller gives them. */
    class Param(
        @SerializedName("caller")
        val caller: Int,
        @SerializedName("category_id")
        val categoryId: Int,
        @SerializedName("size")
        val size: Int,
        @SerializedName("page")
        val page: Int,
        @SerializedName("use_page")
        val usePage: Int,
        @SerializedName("with_category")
        val withCategory: Int,
    )
}
