/*
 * Holds one page of singer search results: a nullable singer list and a has_more value, both
 * filled by Gson and read through proxy-checked accessors.
 */
package com.tencent.qqmusic.qplayer.openapi.network.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SearchSingerListResp : BaseResponse() {
	/**
	 * Gson writes the backing field directly, so the setter and its proxy check run only for
	 * assignments made from Kotlin code.
	 */
	@SerializedName("singer_list")
	var singerList: List<Singer>? = null
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1178].toInt() and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65425)
				if (result.isSupported) return result.result as List<Singer>?
			}
			return field
		}
		set(singerList) {
			val switches6 = SwordSwitches.switches6
			// The && short-circuits, so the proxy is called only when bit 1 is set. If it reports
			// isSupported, the assignment is skipped and the old value stays.
			if (switches6 != null && (switches6[1178].toInt() shr 1 and 1) > 0
				&& SwordProxy.proxyOneArg(singerList, this, 65426).isSupported) {
				return
			}
			field = singerList
		}
	
	@SerializedName("has_more")
	private var _hasMore = 0
	val hasMore: Int
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1178].toInt() shr 2 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65427)
				if (result.isSupported) return result.result as Int
			}
			return _hasMore
		}
}
