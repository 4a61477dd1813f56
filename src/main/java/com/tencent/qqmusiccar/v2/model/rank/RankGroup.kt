/*
 * Describes one group of rank lists parsed from JSON: its id, type, name and the rank items inside
 * it.
 */
package com.tencent.qqmusiccar.v2.model.rank

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.view.IRankItem

data class RankGroup(
    @SerializedName("groupID")
    val groupId: Long = 0,
    @SerializedName("groupType")
    val groupType: Int = 0,
    @SerializedName("groupName")
    val groupName: String = "",
    @SerializedName("items")
    val items: List<RankItem> = emptyList(),
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var paddingItems : List<IRankItem> = emptyList()

}
