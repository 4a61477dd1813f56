/*
 * Holds one song-list entry deserialized by Gson, each field read from the JSON key named in its
 * @SerializedName.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

public data class SongListItem(
    @SerializedName("itemId")
    val itemId: String? = "",
    @SerializedName("listen_num")
    val listenNum: Long? = null,
    @SerializedName("pic")
    val pic: String? = null,
    @SerializedName("cPic")
    val cPic: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: @SongListItemType Int? = null,
    val scene: String? = "",
    @SerializedName("recommand_reason")
    val recommandReason: String? = null
)
