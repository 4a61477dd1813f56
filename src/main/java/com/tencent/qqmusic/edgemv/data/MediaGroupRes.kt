package com.tencent.qqmusic.edgemv.data

import com.google.gson.annotations.SerializedName

/**
 * A group of videos in a content area, asked for page by page by its id.
 */
data class MediaGroupRes(
    @SerializedName("id")
    val id: Int = 0
)
