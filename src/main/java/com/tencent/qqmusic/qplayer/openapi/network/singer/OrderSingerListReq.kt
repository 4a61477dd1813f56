/*
 * Builds a request whose cmd is one of the OrderSingerCmd values and whose singer ids travel as a
 * single string. The fixed string is passed to BaseOpiRequest once per instance.
 */
package com.tencent.qqmusic.qplayer.openapi.network.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class OrderSingerListReq(
	@OrderSingerCmd
	@SerializedName("cmd")
	private val _cmd: Int,
	
	singerIdList: List<Int>,
) : BaseOpiRequest("fcg_music_custom_fav_singer.fcg") {
	val cmd: Int
		get() {
			val switches6 = SwordSwitches.switches6
			if (switches6 != null && (switches6[1177].toInt() shr 2 and 1) > 0) {
				val result = SwordProxy.proxyOneArg(null, this, 65419)
				if (result.isSupported) return result.result as Int
			}
			return _cmd
		}
	
	/**
	 * singerIdList is only a constructor parameter, so just this joined string is stored and
	 * serialized; for example, [12, 34] becomes "12,34".
	 */
	@SerializedName("singer_ids")
	private val singerIds = singerIdList.joinToString(separator = ",")
}
