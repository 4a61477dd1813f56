/*
 * Top-level recommendation page model; items is empty when recModeList is absent.
 */
package com.tencent.qqmusiccar.v3.home.repository.data

import com.google.gson.annotations.SerializedName

class RecommendV3New20thData {
    @SerializedName("recModeList")
    val items: List<RecommendV3New20thModuleData> = emptyList()
}
