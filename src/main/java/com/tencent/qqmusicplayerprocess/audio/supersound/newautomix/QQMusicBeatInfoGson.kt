/*
 * Gson and Serializable model of a beat-info object holding bpm and timestamp. Only bpm has a
 * getter, which is proxied like the other files; timestamp is read from JSON but not exposed.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.newautomix

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable

class QQMusicBeatInfoGson : Serializable {
    /**
     * When the JSON has no bpm key, this keeps its initial value of 0.
     */
    @SerializedName(value = "bpm")
    internal var bpmValue = 0f

    @SerializedName(value = "timestamp")
    private var timestamp: Long = 0

    fun getBpmValue(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1248].toInt() shr 6 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54791)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Float
            }
        }
        return bpmValue
    }
}
