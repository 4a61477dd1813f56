/*
 * Pairs a tag type with a string-to-string content map; both may be null.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep

@Keep
data class Tag(val type:EnumTagType? = null,val content:Map<String,String>? = null)
