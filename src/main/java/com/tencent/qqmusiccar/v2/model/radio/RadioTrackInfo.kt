/*
 * Holds one radio track and optional report data, read from the JSON keys "track" and
 * "reportInfo", and gives it data-class behaviour written out by hand: property getters,
 * component1 and component2 for destructuring, copy, equals, hashCode and toString. Every one of
 * these members first checks its own bit in SwordSwitches.switches2. When that bit is set and
 * SwordProxy reports the call as supported, the member returns the proxy's result. Otherwise it
 * falls back to the two private backing fields. Those fields are vals, so nothing here changes
 * them after construction.
 */
package com.tencent.qqmusiccar.v2.model.radio

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.IotTrackInfoRespGson

class RadioTrackInfo(
    @SerializedName("track")
    private val trackField: IotTrackInfoRespGson.IotTrack,
    @SerializedName("reportInfo")
    private val reportInfoField: JsonElement? = null
) {

    val track: IotTrackInfoRespGson.IotTrack
        get() {
            // When the switch bit is set, a hotfix patch may supply the result instead.
            val switches2 = SwordSwitches.switches2
            // Bit 1 of switches2[1255] controls this getter. If switches2 is null, the proxy is
            // skipped and the plain field is returned.
            if (switches2 != null && (switches2[1255].toInt() shr 1 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 21242)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as IotTrackInfoRespGson.IotTrack
                }
            }
            return trackField
        }

    val reportInfo: JsonElement?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1255].toInt() shr 2 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 21243)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as JsonElement?
                }
            }
            return reportInfoField
        }

    /**
     * Supports val (track, report) = info. It reads trackField directly rather than going through
     * the track getter, so the getter's proxy route plays no part in destructuring.
     */
    operator fun component1(): IotTrackInfoRespGson.IotTrack {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1255].toInt() shr 3 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 21244)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as IotTrackInfoRespGson.IotTrack
            }
        }
        return trackField
    }

    operator fun component2(): JsonElement? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1255].toInt() shr 4 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 21245)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as JsonElement?
            }
        }
        return reportInfoField
    }

    /**
     * The defaults come from the backing fields, so copy() with no arguments yields a new instance
     * equal to this one, unless the proxy answers first.
     */
    fun copy(
        track: IotTrackInfoRespGson.IotTrack = trackField,
        reportInfo: JsonElement? = reportInfoField
    ): RadioTrackInfo {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1255].toInt() shr 5 and 1) > 0) {
            // Both arguments go to the proxy in parameter order, packed into one array.
            val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(track, reportInfo), this, 21246)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as RadioTrackInfo
            }
        }
        return RadioTrackInfo(track, reportInfo)
    }

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        // Unlike the other members, equals is controlled by bit 0 of switches2[1256] rather than a
        // bit of switches2[1255].
        if (switches2 != null && (switches2[1256].toInt() and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(other, this, 21249)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is RadioTrackInfo) {
            return false
        }
        // Equality compares the backing fields of both objects, so whatever the getters' proxy
        // routes would return has no effect here.
        if (trackField != other.trackField) {
            return false
        }
        return if (reportInfoField != other.reportInfoField) {
            false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1255].toInt() shr 7 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 21248)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        // Matches equals: objects with equal fields get equal hashes, and a null reportInfo counts
        // as 0. For example, a track hash of 10 with no report gives 10 * 31 + 0 = 310.
        return trackField.hashCode() * 31 + (reportInfoField?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1255].toInt() shr 6 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 21247)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return "RadioTrackInfo(track=$trackField, reportInfo=$reportInfoField)"
    }
}
