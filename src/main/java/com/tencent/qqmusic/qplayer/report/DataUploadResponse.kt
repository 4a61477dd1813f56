/*
 * Gson model of an upload reply; a field stays null when its JSON key is absent.
 */
package com.tencent.qqmusic.qplayer.report

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DataUploadResponse(

	@field:SerializedName("code")
	var code: Int?,

	@field:SerializedName("msg")
	var msg: String?
)
