/*
 * Guards the chain: it stops with null unless PlayBuilderSafeAnchor reports isOkAfterStart, and
 * otherwise passes the args on unchanged. On cancellation it resets the anchor after the inherited
 * handling.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import com.tencent.qqmusiccar.v2.utils.music.PlayBuilderSafeAnchor
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccommon.util.MLogEx

class SafeAnchorInterceptor : IPlaySongInterceptor {
    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        MLogEx.getPlayer().info(TAG, "enter SafeAnchorInterceptor")
        if (PlayBuilderSafeAnchor.isOkAfterStart.not()) {
            MLogEx.getPlayer().info(TAG, "isUnSafe")
            // A null result ends the chain, so no later interceptor starts playback.
            return null
        }
        return chain.proceed(chain.playArgs)
    }

    override fun onCancelled(chain: IPlaySongInterceptor.Chain) {
        super.onCancelled(chain)
        PlayBuilderSafeAnchor.reset()
    }

    companion object {
        private const val TAG = "SafeAnchorInterceptor"
    }
}
