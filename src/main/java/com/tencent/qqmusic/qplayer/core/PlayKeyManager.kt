/*
 * Sets and reads a playback key value through the player service. The value travels in a Bundle
 * under "KEY_PLAY_KEY", sent with playUrl and read back with getExtraBundle, both under the same
 * "sfx.module.supersound.PlayKey" module name. If getPlayerService returns null, setting does
 * nothing and reading gives 0.
 */
package com.tencent.qqmusic.qplayer.core

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.MusicProcess

/**
 * 音频key逻辑
 */
object PlayKeyManager {

    /**
     * -12到12
     */
    fun setPlayKey(key: Int) {
        val switches4 = SwordSwitches.switches4
        // Unlike the other hooks, a supported proxy result only ends the call, because setPlayKey
        // returns nothing.
        if (switches4 != null && (switches4[1079].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(key, this, 42238).isSupported
        ) {
            return
        }
        MLog.d("PlayKeyManager", "[setPlayKey] key=$key")
        // Clamps to the range -12..12; for example, 15 becomes 12 and -20 becomes -12.
        val realKey = key.coerceAtMost(12).coerceAtLeast(-12)

        val bundle = Bundle().apply {
            putInt("KEY_PLAY_KEY", realKey)
        }
        MusicProcess.getPlayerService()?.playUrl(
            "sfx.module.supersound.PlayKey",
            0,
            bundle
        )
    }

    fun getPlayKey(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1080].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42247)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val data = MusicProcess.getPlayerService()
            ?.getExtraBundle("sfx.module.supersound.PlayKey", 0)
        // Gives 0 when the service, the returned bundle or the key is absent.
        val key = data?.getInt("KEY_PLAY_KEY", 0) ?: 0
        return key
    }
}
