/*
 * Chooses the BaseMediaListener used for media session handling. An implementation registered
 * through ServiceLoader takes priority. Otherwise a TV-oriented or a standard media button
 * listener is built from the context, depending on the build variant flags.
 */
package com.tencent.qqmusicsdk.player.listener

import android.content.Context
import com.tencent.qqmusic.common.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.ServiceLoader

/**
 * @Description: MediaSession解耦
 *
 */
object MediaSessionGenerate {
    fun createMediaListener(ctx: Context): BaseMediaListener {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1104].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(ctx, this, 64835)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as BaseMediaListener
            }
        }
        var baseMediaListener: BaseMediaListener? = null
        // Only the first provider found is used; any further registered implementations are
        // ignored.
        val serviceLoader = ServiceLoader.load(BaseMediaListener::class.java).iterator()
        if (serviceLoader.hasNext()) {
            baseMediaListener = serviceLoader.next()
            MLog.d("AudioFocusListener", "[init] There is a registered custom service, executed using the custom service")
        }
        // With no provider, variants 2, 11 and 26 get MediaButtonListenerForTv, and every other
        // build gets MediaButtonListener.
        return baseMediaListener ?: if (QQMusicConfig.isVariant2() || QQMusicConfig.isVariant11() || QQMusicConfig.isVariant26()) {
            MediaButtonListenerForTv(ctx)
        } else {
            MediaButtonListener(ctx)
        }
    }
}
