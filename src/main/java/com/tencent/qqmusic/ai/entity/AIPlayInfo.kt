/*
 * Carries lyrics text that Gson reads from the "lyrics" JSON key, left null when absent.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AIPlayInfo(
  @SerializedName("lyrics")
  val lyrics: String? = null
)
