/*
 * Gson model of one category group with its id, name and category items; groupId and groupName
 * just return id and name under other names.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName

/**
 * One group of playlist categories ("v_group" of PlaylistAllCategoriesRspJce).
 */
data class CategoryGroup(
    @SerializedName("group_id")
    val id: Int = 0,

    @SerializedName("group_name")
    val name: String = "",

    @SerializedName("v_item")
    val list: ArrayList<CategoryGridItemJce> = ArrayList()
) {
    val groupId: Int
        get() = id

    val groupName: String
        get() = name
}
