/*
 * Gson model of one image domain, kept intact under code shrinking: its regex pattern and the
 * per-level size replacements that CommonConfigEntryImpl.getUrl applies.
 */
package com.tencent.qqmusic.openapisdk.model.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
public data class DomainConfig(
  @SerializedName("domain")
  public val domain: String,
  @SerializedName("pattern")
  public val regexPattern: String,
  @SerializedName("picSizeList")
  public val sizeReplaceConfigs: List<SizeReplaceConfig>
)
