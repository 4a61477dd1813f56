/*
 * A Gson model of one tag, pairing a numeric id with its name.
 */
package com.tencent.qqmusiccar.v2.model.folder

import com.google.gson.annotations.SerializedName

data class Tag(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
