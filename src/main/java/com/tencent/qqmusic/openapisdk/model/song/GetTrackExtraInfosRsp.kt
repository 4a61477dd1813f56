/*
 * Holds a Gson-filled map from Int keys to TrackExtraInfo and offers it through a getter, a
 * destructuring component, copy, equals, hashCode and toString. Each of these tests one bit of
 * SwordSwitches.switches6. When that bit is set and SwordProxy reports the call as supported, the
 * member returns the proxy's result instead of running its own body. Otherwise, including when
 * switches6 is null, it works directly on _extraInfos.
 */
package com.tencent.qqmusic.openapisdk.model.song

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class GetTrackExtraInfosRsp(
        @SerializedName("extraInfos")
        private val _extraInfos: Map<Int, TrackExtraInfo>
) : BaseResponse() {
    // Each member first offers the call to SwordProxy when its bit in SwordSwitches.switches6 is set.
    val extraInfos: Map<Int, TrackExtraInfo>
        get() {
            val switches6 = SwordSwitches.switches6
            // The test shifts the element right and keeps the lowest bit. An element of 16 gives
            // 16 shr 4 = 1, and 1 = 1, so the proxy is tried. An element of 15 gives 0, so the
            // getter goes straight to the field.
            if (switches6 != null && (switches6[811].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(
                        null,
                        this,
                        62493
                    )
                // If the proxy does not claim the call, control falls through to the stored map,
                // so a set bit alone does not change the result.
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Map<Int, TrackExtraInfo>
                }
            }
            return _extraInfos
        }

    operator fun component1(): Map<Int, TrackExtraInfo> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[811].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                null,
                this,
                62494
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Map<Int, TrackExtraInfo>
            }
        }
        return _extraInfos
    }

    /**
     * The default reads _extraInfos directly, so copy() with no argument hands the same map
     * instance to the new response rather than one obtained through the proxied getter.
     */
    fun copy(extraInfos: Map<Int, TrackExtraInfo> = this._extraInfos): GetTrackExtraInfosRsp {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[811].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                extraInfos,
                this,
                62495
            )
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as GetTrackExtraInfosRsp)
            }
        }
        return GetTrackExtraInfosRsp(extraInfos)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[812].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                other,
                this,
                62499
            )
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        if (this === other) return true
        if (other !is GetTrackExtraInfosRsp) return false

        // Equality falls to Map.equals, so two responses holding the same key-value pairs are
        // equal even when the maps are different instances. Like hashCode, it bypasses the proxied
        // getter.
        if (_extraInfos != other._extraInfos) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[812].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                null,
                this,
                62498
            )
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        return _extraInfos.hashCode()
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        // Because shr is an arithmetic shift, a negative element still yields its top bit here:
        // -128 shr 7 = -1, and 1 = 1.
        if (switches6 != null && (switches6[811].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                null,
                this,
                62496
            )
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        return "GetTrackExtraInfosRsp(extraInfos=$_extraInfos)"
    }
}
