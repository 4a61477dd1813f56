/*
 * Describes one song style as returned in JSON, with its mid, display name, icon URL and title.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SongStyle(
    @SerializedName("style_mid")
    val styleMid:String?,
    @SerializedName("name")
    val styleName:String?,
    @SerializedName("icon_url")
    val iconUrl:String?,
    @SerializedName("title")
    val title:String?
)
