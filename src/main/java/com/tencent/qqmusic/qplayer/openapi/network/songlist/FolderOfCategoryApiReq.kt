package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Requests a page of the song lists filed under one category ([titleId]).
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class FolderOfCategoryApiReq(
    @SerializedName("title_id")
    val titleId: Long,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("limit")
    val limit: Int,
    @SerializedName("compress")
    val compress: Int,
) : BaseOpiRequest("FolderOfCategory")
