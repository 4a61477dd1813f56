/*
 * Gson-mapped map from sub-style id strings to OptionConfig, filled by carousel apply.
 */
package com.tencent.qqmusic.openapisdk.playerui

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DiyStyleConfig(
    @SerializedName("optionConfig")
    val optionConfig: MutableMap<String, OptionConfig> = mutableMapOf()
)
