/*
 * Gates a play request on the traffic limit before letting the interceptor chain continue. If the
 * limit is reached and the request is not a personal radio, the start song is checked for a local
 * cache or for being playable without traffic. When it is neither, the coroutine suspends on a
 * dialog. A false answer stops the chain with null; otherwise the unchanged PlayArgs go to
 * chain.proceed. Each entry point first checks a SwordSwitches bit and may hand the call to
 * SwordProxy instead.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.v2.ext.canPlayWithoutTraffic
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 流量控制拦截器
 */
class TrafficLimitInterceptor : IPlaySongInterceptor {

    companion object {
        private const val TAG = "TrafficLimitInterceptor"
    }

    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[686].toInt() shr 1 and 1) > 0) {
            // 代理调用需要传入当前协程的 continuation
            var isSupported = false
            // The block gets the raw continuation so the proxy can take it as an argument.
            // Returning null from the block resumes at once with null, so an unsupported proxy
            // falls through without suspending. isSupported is captured separately because a null
            // value alone cannot tell the two cases apart.
            val proxyValue = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(chain, continuation), this, 16690)
                isSupported = proxyResult.isSupported
                if (proxyResult.isSupported) proxyResult.result else null
            }
            if (isSupported) {
                return proxyValue as PlayArgs?
            }
        }

        val isPersonalRadio = chain.playArgs.isPersonalRadio
        if (APKTrafficHelper.hasReachLimit() && !isPersonalRadio) {
            // Only a one-element list is queried, so index 0 is the start song's state. A null
            // startSong or a missing entry counts as not cached.
            val hasLocalCache = chain.playArgs.startSong
                ?.let { OpenApiSDK.getSongCacheApi().querySongsCacheState(listOf(it), true).getOrNull(0) }
                ?: false
            // A null startSong also reaches the dialog, because canPlayWithoutTraffic() != true
            // holds when the safe call yields null.
            if (!hasLocalCache && chain.playArgs.startSong?.canPlayWithoutTraffic() != true) {
                MLog.d(
                    TAG,
                    "[intercept], reach traffic limit, " +
                            "song ${chain.playArgs.startSong?.songName} has no cache, show dialog."
                )

                // Suspends until the dialog callback delivers the user's Boolean. The isActive
                // check skips resuming once the coroutine is no longer active, such as after
                // cancellation or an earlier callback.
                val result = suspendCancellableCoroutine<Boolean> { continuation ->
                    APKTrafficHelper.showTrafficReachLimitDialog {
                        val switches = SwordSwitches.switches2
                        if (switches != null && (switches[675].toInt() shr 6 and 1) > 0 &&
                            SwordProxy.proxyOneArg(it, this, 16607).isSupported) {
                            return@showTrafficReachLimitDialog
                        }

                        if (continuation.isActive) {
                            continuation.resume(it)
                        }
                    }
                }

                // A false choice ends the chain here with null, so no later interceptor runs.
                if (!result) {
                    return null
                }
            }
        }

        // Reached when the limit is not hit, the request is a personal radio, the song is cached
        // or playable without traffic, or the dialog returned true.
        return chain.proceed(chain.playArgs)
    }

    override fun onCancelled(chain: IPlaySongInterceptor.Chain) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[686].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(chain, this, 16691).isSupported) {
            return
        }

        // Falls back to the interface's default handling unless the proxy reported the call as
        // supported.
        super.onCancelled(chain)
    }
}
