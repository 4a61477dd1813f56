/*
 * Gson model of one page of category albums: the albums, the filters offered alongside them, a
 * total count, and a more-pages flag that arrives as an integer.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetCategoryAlbumListApiResp(
    @SerializedName("albumLists")
    val albumLists: List<Album>,
    @SerializedName("filterLists")
    val filterLists: List<Category>,
    @SerializedName("total")
    val total: Int,
    @SerializedName("has_more")
    val hasMore: Int,
) : BaseResponse()
