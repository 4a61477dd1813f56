package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName

/**
 * One playlist category inside a CategoryGroup.
 */
data class CategoryGridItemJce(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("name")
    val name: String = ""
)
