/*
 * Response for the area home request: the area's shelves plus its title, description and cover,
 * each read from the JSON key of the same name.
 */
package com.tencent.qqmusic.qplayer.openapi.network.area

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.AreaShelf
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * All four fields are non-null types with no defaults.
 */
internal class GetAreaApiResp(
    @SerializedName("shelves")
    val shelves: List<AreaShelf>,
    @SerializedName("title")
    val title: String,
    @SerializedName("desc")
    val desc: String,
    @SerializedName("cover")
    val cover: String
) : BaseResponse()
