/*
 * Gson-mapped ordering data for a hot word, with default values 0 and -1.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName

data class SearchHotWordOrderType(
    @SerializedName("order_type")
    val orderType: Int = 0,

    @SerializedName("order_num")
    val orderNum: Int = -1
)
