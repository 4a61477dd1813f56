/*
 * Gson-mapped entry pairing one alert integer with a list of case integers.
 */
package com.tencent.qqmusiccar.v2.model.block.config

import com.google.gson.annotations.SerializedName

data class Case(
    @SerializedName("alert")
    val alert: Int,
    @SerializedName("case")
    val case: List<Int>
)
