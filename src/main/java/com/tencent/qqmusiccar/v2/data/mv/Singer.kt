/*
 * Gson model of one singer listed in a video info response, filled from the JSON keys named in
 * each annotation.
 */
package com.tencent.qqmusiccar.v2.data.mv

import com.google.gson.annotations.SerializedName

data class Singer(
    @SerializedName("id") var id: Int,
    @SerializedName("mid") var mid: String,
    @SerializedName("name") var name: String,
    @SerializedName("pic_mid") private var picMid: String,
    @SerializedName("picurl") private var picurl: String
)
