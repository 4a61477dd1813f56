package com.tencent.qqmusic.openapisdk.playerui.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Diy配置
 */
@Keep
data class DiyConfig(
    @SerializedName("template")
    val template: Template = Template(),
    @SerializedName("selections")
    var selections: List<SelectionItemData> = emptyList(),
)
