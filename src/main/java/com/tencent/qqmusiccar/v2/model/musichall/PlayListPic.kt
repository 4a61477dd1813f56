package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName

/**
 * @property default_url 默认图片
 */
data class PlayListPic(
	@SerializedName("small_url") val small_url: String = "",
	@SerializedName("medium_url") val medium_url: String = "",
	@SerializedName("big_url") val big_url: String = "",
	@SerializedName("default_url") val default_url: String = "",
)

/** The largest picture the cover has, falling back to the smaller ones and then the default. */
fun PlayListPic.getUrl(): String =
    big_url.ifEmpty { medium_url.ifEmpty { small_url.ifEmpty { default_url } } }
