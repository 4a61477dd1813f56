/*
 * Carries a paged singer search. Gson writes query, page and page_size, and the getters return the
 * same values unless a set bit in switches6 routes them through SwordProxy.
 */
package com.tencent.qqmusic.qplayer.openapi.network.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Only the SerializedName values decide the JSON keys, so _size goes out as page_size. Nothing
 * here checks that page or size is positive or that query is non-empty.
 */
class SearchSingerListReq(
	@SerializedName("query")
	private val _query: String,
	
	@SerializedName("page")
	private val _page: Int,
	
	@SerializedName("page_size")
	private val _size: Int,
) : BaseOpiRequest("fcg_music_custom_query_singer_list.fcg") {
	val query: String
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1177].toInt() shr 5 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65422)
				if (result.isSupported) return result.result as String
			}
			return _query
		}
	
	val page: Int
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1177].toInt() shr 6 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65423)
				if (result.isSupported) return result.result as Int
			}
			return _page
		}
	
	val size: Int
		get() {
			val switches6 = SwordSwitches.switches6
			// Bits 5, 6 and 7 of byte 1177 gate query, page and size in that order. Bits 2 and 3
			// of the same byte are used by the order request and response.
			if (switches6 != null && (switches6[1177].toInt() shr 7 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65424)
				if (result.isSupported) return result.result as Int
			}
			return _size
		}
}
