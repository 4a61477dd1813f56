/*
 * Gson body for OStarManager.requestData's proxy call; reqData is typed Any? and serialized as
 * given.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.google.gson.annotations.SerializedName

data class Q36RequestV2(
    @SerializedName("app")
    val app: Int,
    @SerializedName("os")
    val os: Int,
    @SerializedName("reqData")
    val reqData: Any?
)
