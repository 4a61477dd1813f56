/*
 * Gson model of the remote player choice. VideoPlayP2pConfigManager reads its two flags after
 * ConfigUtils accepts the base targeting fields. Either getter may return a SwordProxy result
 * instead when its SwordSwitches.switches3 bit is set.
 */
package com.tencent.qqmusiccar.mv.config

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class VideoPlayerConfig: VideoBaseConfig() {

    // 是否打开pt播放器
    @SerializedName("isUseThumbPlayer")
    val isUseThumbPlayer: Boolean = false
        get() {
            // Defaults to false, so JSON without isUseThumbPlayer keeps ThumbPlayer off.
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[76].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 23016)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            return field
        }

    @SerializedName("isUseAndroidPlayer")
    val isUseAndroidPlayer: Boolean = false
        get() {
            // Independent of isUseThumbPlayer; both default to false, and nothing here stops both
            // from being true.
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[77].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 23018)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            return field
        }

    companion object {

    }

}
