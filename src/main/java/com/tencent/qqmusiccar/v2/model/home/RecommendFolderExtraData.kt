/*
 * Gson model for two recommended-folder flags, each a Byte that defaults to 0.
 */
package com.tencent.qqmusiccar.v2.model.home

import com.google.gson.annotations.SerializedName

data class RecommendFolderExtraData(
    @SerializedName(value = "is_alg_songlist")
    val isAlgorithmFolder: Byte = 0,

    @SerializedName(value = "need_loginin")
    val needLogin: Byte = 0,
)
