/*
 * Source-only annotation naming the strategy dimensions, where dimToInt maps each name to the
 * number used in item ids.
 */
package com.tencent.qqmusiccar.v2.model.home

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Retention(AnnotationRetention.SOURCE)
annotation class StrongLoginStrategyDimension {

    companion object {

        /** 启动维度 */
        const val DIM_START_UP = "start_up"
        /** 播放维度 */
        const val DIM_PLAY_MEDIA = "play_media"

        @Suppress("KotlinConstantConditions")
        fun dimToInt(dim: String): Int {
            val switchs = SwordSwitches.switches2
            // When this switch bit is set and the proxy supports the call, the proxy's value is
            // returned instead.
            if (switchs != null && switchs[1046].toInt() and 0x10 > 0) {
                val dispatch = SwordProxy.proxyOneArg(dim, this, 19573)
                if (dispatch.isSupported) {
                    return dispatch.result as Int
                }
            }


            // Start-up maps to 2 and play to 1, and any other string maps to 0.
            return when (dim) {
                DIM_START_UP -> {
                    2
                }

                DIM_PLAY_MEDIA -> {
                    1
                }

                else -> { 0 }
            }
        }
    }

}
