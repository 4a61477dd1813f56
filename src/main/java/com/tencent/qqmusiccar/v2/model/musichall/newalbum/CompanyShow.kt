/*
 * Holds a company entry read by Gson from the keys ex, id and name, each defaulted when absent.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import com.google.gson.annotations.SerializedName

data class CompanyShow(
    @SerializedName("ex")
    val ex: CompanyExtraInfo = CompanyExtraInfo(),
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = ""
)
