package com.tencent.qqmusiccar.v2.model.singer

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Safety prompt of a singer follow reply: when [bIfShowPrompt] is set, [strPrompt] is shown to
 * the user.
 */
@Keep
data class Safety(
    @SerializedName("bIfShowPrompt")
    val bIfShowPrompt: Boolean = false,

    @SerializedName("strPrompt")
    val strPrompt: String = "",
)
