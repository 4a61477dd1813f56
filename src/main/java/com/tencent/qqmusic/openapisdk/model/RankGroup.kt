/*
 * Gson maps the snake_case JSON keys onto these properties; rankList is nullable, so a missing
 * group_top_list leaves it null.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

data class RankGroup(
    @SerializedName("group_id")
    var groupId: Int = 0,
    @SerializedName("group_name")
    var groupName: String = "",
    @SerializedName("group_type")
    var groupType: Int = 0,
    @SerializedName("group_top_list")
    var rankList: List<Rank>? = null
)
