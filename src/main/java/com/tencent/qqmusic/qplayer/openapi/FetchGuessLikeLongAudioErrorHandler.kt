/*
 * Error callback that turns a Throwable into an error response with
 * NetworkClient.createResponseFromException and passes it to onResult.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class FetchGuessLikeLongAudioErrorHandler(
	private val onResult: (OpenApiResponse<List<Album>>) -> Unit
) : (Throwable) -> Unit {
	override fun invoke(throwable: Throwable) {
		val switches5 = SwordSwitches.switches5
		// If switches5 exists, the lowest bit of entry 1229 is set and SwordProxy reports the call
		// supported, the handler returns without calling onResult.
		if (switches5 != null && (switches5[1229].toInt() and 1) > 0 && SwordProxy.proxyOneArg(throwable, this, 54633).isSupported) return
		NetworkClient.onReturn(onResult, NetworkClient.createResponseFromException(throwable))
	}
}
