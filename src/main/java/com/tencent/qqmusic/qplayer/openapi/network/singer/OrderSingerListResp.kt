/*
 * Reads the singer ids the response lists as failed; a missing key leaves the list null.
 */
package com.tencent.qqmusic.qplayer.openapi.network.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Gson accepts either key spelling on input and writes faile_singer_ids on output. Because the
 * only parameter has a default, Kotlin also generates a no-argument constructor.
 */
class OrderSingerListResp(

	@SerializedName(value = "faile_singer_ids", alternate = ["fail_singer_ids"])
	private val _failureSingerIdList: List<Int>? = null,
) : BaseResponse() {
	val failureSingerIdList: List<Int>?
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1177].toInt() shr 3 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65420)
				if (result.isSupported) return result.result as List<Int>?
			}
			return _failureSingerIdList
		}
}
