/*
 * Holds one stream entry parsed by Gson: a numeric stream id and resolution, a title, a url and
 * its own LiveAuthInfo. It follows the same scheme as LiveInfoBean. Each accessor tests a bit of a
 * SwordSwitches.switches4 entry and returns SwordProxy's result only when that bit is set and
 * isSupported is true, otherwise the private raw field. copy, equals, hashCode and toString then
 * work on the raw fields, and the companion keeps one EMPTY placeholder.
 */
package com.tencent.qqmusic.edgemv.data

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The JSON keys streamId, resolution, title, url and auth fill the private fields. resolution is
 * kept as the parsed Int, with no mapping to sizes in this class.
 */
class LiveStreamInfo(
    @SerializedName("streamId") private val rawStreamId: Int,
    @SerializedName("resolution") private val rawResolution: Int,
    @SerializedName("title") private val rawTitle: String,
    @SerializedName("url") private val rawUrl: String,
    @SerializedName("auth") private val rawAuth: LiveAuthInfo
) {
    /**
     * Example: a switch entry of 8, or 24, which also has that bit set, sends the read to the
     * proxy; 16 alone does not, so rawStreamId is returned.
     */
    val streamId: Int get() {
        if (SwordSwitches.switches4?.get(1275)?.let { (it.toInt() and 8) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43804)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return rawStreamId
    }

    val resolution: Int get() {
        if (SwordSwitches.switches4?.get(1275)?.let { (it.toInt() and 16) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43805)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return rawResolution
    }

    val title: String get() {
        if (SwordSwitches.switches4?.get(1275)?.let { (it.toInt() and 32) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43806)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return rawTitle
    }

    /**
     * Returned as a plain String; this class does not check its form or whether it is empty.
     */
    val url: String get() {
        if (SwordSwitches.switches4?.get(1275)?.let { (it.toInt() and 64) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43807)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return rawUrl
    }

    val auth: LiveAuthInfo get() {
        if (SwordSwitches.switches4?.get(1275)?.let { (it.toInt() and 128) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43808)
            if (result.isSupported) {
                return result.result as LiveAuthInfo
            }
        }
        return rawAuth
    }

    /**
     * component1 to component5 give destructuring in constructor order, as in val (id, res) =
     * info. They read the raw fields, not the getters, so a proxied getter does not change the
     * destructured values.
     */
    operator fun component1(): Int {
        if (SwordSwitches.switches4?.get(1276)?.let { (it.toInt() and 1) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43809)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return rawStreamId
    }

    operator fun component2(): Int {
        if (SwordSwitches.switches4?.get(1276)?.let { (it.toInt() and 2) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43810)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return rawResolution
    }

    operator fun component3(): String {
        if (SwordSwitches.switches4?.get(1276)?.let { (it.toInt() and 4) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43811)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return rawTitle
    }

    operator fun component4(): String {
        if (SwordSwitches.switches4?.get(1276)?.let { (it.toInt() and 8) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43812)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return rawUrl
    }

    operator fun component5(): LiveAuthInfo {
        if (SwordSwitches.switches4?.get(1276)?.let { (it.toInt() and 16) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43813)
            if (result.isSupported) {
                return result.result as LiveAuthInfo
            }
        }
        return rawAuth
    }

    /**
     * Defaults are this instance's raw values, so copy(url = newUrl) keeps streamId, resolution,
     * title and auth. The proxy receives all five values in constructor order, with the Ints boxed
     * into the array.
     */
    fun copy(
        streamId: Int = rawStreamId,
        resolution: Int = rawResolution,
        title: String = rawTitle,
        url: String = rawUrl,
        auth: LiveAuthInfo = rawAuth
    ): LiveStreamInfo {
        if (SwordSwitches.switches4?.get(1276)?.let { (it.toInt() and 32) != 0 } == true) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any>(streamId, resolution, title, url, auth), this, 43814)
            if (result.isSupported) {
                return result.result as LiveStreamInfo
            }
        }
        // auth is passed to the new instance by reference, so both instances hold the same
        // LiveAuthInfo object.
        return LiveStreamInfo(streamId, resolution, title, url, auth)
    }

    /**
     * Unless the proxy answers, the raw fields are compared in constructor order and the first
     * difference returns false; null and other types fail the is check.
     */
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches4?.get(1278)?.let { (it.toInt() and 2) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(other, this, 43826)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is LiveStreamInfo) {
            return false
        }
        if (rawStreamId != other.rawStreamId) {
            return false
        }
        if (rawResolution != other.rawResolution) {
            return false
        }
        if (rawTitle != other.rawTitle) {
            return false
        }
        if (rawUrl != other.rawUrl) {
            return false
        }
        // Relies on LiveAuthInfo's own equals, so two streams differing only in their auth objects
        // count as unequal when that equals does.
        if (rawAuth != other.rawAuth) {
            return false
        }
        return true
    }

    /**
     * Uses the same five raw fields as equals, so equal instances hash alike on the non-proxied
     * path.
     */
    override fun hashCode(): Int {
        if (SwordSwitches.switches4?.get(1277)?.let { (it.toInt() and 32) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43822)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Example: streamId 1 and resolution 2 give 1*31+2 = 33; then 33*31 adds the title hash,
        // and so on through url and auth, with Int overflow wrapping.
        return (((rawStreamId * 31 + rawResolution) * 31 + rawTitle.hashCode()) * 31 + rawUrl.hashCode()) * 31 +
            rawAuth.hashCode()
    }

    override fun toString(): String {
        if (SwordSwitches.switches4?.get(1276)?.let { (it.toInt() and 128) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43816)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Shows raw values only, including the full url.
        return "LiveStreamInfo(streamId=$rawStreamId, resolution=$rawResolution, title=$rawTitle, url=$rawUrl, " +
            "auth=$rawAuth)"
    }

    companion object {
        /**
         * Created once at companion initialization, with zero ids, empty text and
         * LiveAuthInfo.EMPTY read at that moment.
         */
        private val empty = LiveStreamInfo(0, 0, "", "", LiveAuthInfo.EMPTY)

        /**
         * The same stored instance comes back on each read that the proxy does not answer; a
         * proxied read can return another object.
         */
        val EMPTY: LiveStreamInfo
            get() {
                if (SwordSwitches.switches4?.get(1275)?.let { (it.toInt() and 4) != 0 } == true) {
                    val result = SwordProxy.proxyOneArg(null, this, 43803)
                    if (result.isSupported) {
                        return result.result as LiveStreamInfo
                    }
                }
                return empty
            }
    }
}
