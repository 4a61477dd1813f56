/*
 * Picks the song download timeout in milliseconds from the current network type, unless the proxy
 * supplies a value.
 */
package com.tencent.qqmusic.mediaplayer.upstream

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.network.NetworkChecker

object SongDownloadTimeOutStrategy {
	/** The object itself, for Java callers that read [SongDownloadTimeOutStrategy].instance. */
	@JvmField
	val instance: SongDownloadTimeOutStrategy = this


	fun getTimeoutMillis(): Int {
		val switches5 = SwordSwitches.switches5
		if (switches5 != null && (switches5[712].toInt() shr 7 and 1) > 0) {
			val swordProxy = SwordProxy.proxyOneArg(null, this, 50504)
			if (swordProxy.isSupported) {
				return (swordProxy.result as Int)
			}
		}
		// 按网络类型选择超时时间
		return when (NetworkChecker.getNetworkType()) {
			// Type 1023 gives 15000 ms and 1030 gives 10000 ms; any other value gives 20000 ms.
			1023 -> {
				15 * 1000
			}
			1030 -> {
				10 * 1000
			}
			else -> {
				20 * 1000
			}
		}
	}
}
