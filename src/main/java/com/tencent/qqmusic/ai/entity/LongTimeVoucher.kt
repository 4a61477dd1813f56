/*
 * Gson-mapped holder for four nullable counts; each field takes the JSON key in its
 * SerializedName, so perfectNum reads remainCnt.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName

data class LongTimeVoucher(
    @SerializedName("remainCnt") private val perfectNum : Int? = null,
    @SerializedName("proRemainCnt") private val proRemainCnt : Int? = null,
    @SerializedName("segRemainCnt") private val segRemainCnt : Int? = null,
    @SerializedName("fullRemainCnt") private val fullRemainCnt : Int? = null,
)
