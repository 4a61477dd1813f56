/*
 * Gson and Serializable model of cue-point data: arrays of cut and entry points, plus a track id
 * and a timestamp. Only the two arrays have getters, each behind the same switch-and-proxy check
 * used elsewhere, while the id and timestamp are read from JSON but not exposed. Both arrays stay
 * null when their keys are absent, so callers of the getters must handle null.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.newautomix

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable

class QQMusicCuePointInfoGson : Serializable {
    /**
     * Parsed from the cue_cuts array. It is null when the key is missing.
     */
    @SerializedName(value = "cue_cuts")
    internal var cueCutList: FloatArray? = null

    /**
     * Parsed from the cue_entrys array. It is null when the key is missing.
     */
    @SerializedName(value = "cue_entrys")
    internal var cueEntryList: FloatArray? = null

    /**
     * Deserialised but private with no getter, so it is never returned by this class.
     */
    @SerializedName(value = "track_id")
    private var trackId: Long = 0

    @SerializedName(value = "timestamp")
    private var timestamp: Long = 0

    fun getCueCutList(): FloatArray? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1249].toInt() shr 2 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54795)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as FloatArray?
            }
        }
        return cueCutList
    }

    fun getCueEntryList(): FloatArray? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1249].toInt() shr 4 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54797)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as FloatArray?
            }
        }
        return cueEntryList
    }
}
