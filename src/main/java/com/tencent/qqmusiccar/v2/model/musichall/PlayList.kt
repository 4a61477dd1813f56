/*
 * Gson model pairing a playlist's basic data with the bHit flag; missing fields keep their
 * defaults.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName

data class PlayList(
	@SerializedName("basic")
	val basic: PlayListBasic = PlayListBasic(),
	@SerializedName("bHit")
	val bHit: Boolean = false,
)
