/*
 * Gson-mapped singer record with id, mid and name; keys missing from the JSON keep the zero or
 * empty defaults.
 */
package com.tencent.qqmusiccar.v2.model.mine

import com.google.gson.annotations.SerializedName

data class Singer(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("mid")
    val mid: String = "",
    @SerializedName("name")
    val name: String = "",
)
