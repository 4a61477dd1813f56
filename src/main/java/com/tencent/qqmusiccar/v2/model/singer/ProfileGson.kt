/*
 * Gson model of a profile response that pairs an Int code with a Safety object and extends
 * QQMusicCarBaseRepo.
 */
package com.tencent.qqmusiccar.v2.model.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class ProfileGson (
    @SerializedName(value = "code")
    val code: Int,

    @SerializedName(value = "safety")
    val safety: Safety

) : QQMusicCarBaseRepo()
