/*
 * Holds one favourite entry as an immutable, Serializable value made of a type, a nullable first
 * URL, a song count and an id, with getters, destructuring components, copy, equals, hashCode and
 * toString. Every member tests its own bit in the shared SwordSwitches.switches2 array. When that
 * bit is set and the proxy reports isSupported, the proxy's result is returned in place of the
 * local answer. Otherwise the member works only from the private raw fields. Because equals,
 * hashCode, copy and the components read the raw fields, a proxied getter never changes how
 * instances compare, hash or copy.
 */
package com.tencent.qqmusiccar.v2.model.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable

// Every member first lets the Sword hotfix proxy handle the call when its switch bit is set.
class MineFavItemV3(
    private val rawType: Int,
    private val rawFirstUrl: String? = "",
    private val rawSongCount: Int = 0,
    private val rawId: Long = -1L
) : Serializable{
    /**
     * The test (x shr n and 1) > 0 isolates one bit. For example, an entry byte of 0b0000_0010
     * passes this shift-by-1 check, while 0b0000_0001 does not. A null switches array skips the
     * proxy entirely.
     */
    val type: Int
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1352].toInt() shr 1 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 22018)
                // The proxy result is cast to Int, so any other type there throws
                // ClassCastException.
                if (proxyResult.isSupported) return proxyResult.result as Int
            }
            return rawType
        }

    /**
     * This defaults to an empty string when omitted, but null can still be passed explicitly and
     * is kept.
     */
    val firstUrl: String?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1352].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 22019)
                if (proxyResult.isSupported) return proxyResult.result as String?
            }
            return rawFirstUrl
        }

    val songCount: Int
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1352].toInt() shr 3 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 22020)
                if (proxyResult.isSupported) return proxyResult.result as Int
            }
            return rawSongCount
        }

    /**
     * This is -1L when the constructor is not given an id.
     */
    val id: Long
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1352].toInt() shr 4 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 22021)
                if (proxyResult.isSupported) return proxyResult.result as Long
            }
            return rawId
        }

    /**
     * Reads rawType directly, not through the type getter, so proxying the getter does not affect
     * destructuring.
     */
    operator fun component1(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1352].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22022)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return rawType
    }

    operator fun component2(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1352].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22023)
            if (proxyResult.isSupported) return proxyResult.result as String?
        }
        return rawFirstUrl
    }

    operator fun component3(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1352].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22024)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return rawSongCount
    }

    operator fun component4(): Long {
        val switches2 = SwordSwitches.switches2
        // The first entry's bits 1 to 7 are already taken by the getters and earlier components,
        // so this moves to bit 0 of the next entry.
        if (switches2 != null && (switches2[1353].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22025)
            if (proxyResult.isSupported) return proxyResult.result as Long
        }
        return rawId
    }

    /**
     * Defaults are the raw fields, so values substituted by proxied getters are not carried into
     * the copy.
     */
    fun copy(
        type: Int = rawType,
        firstUrl: String? = rawFirstUrl,
        songCount: Int = rawSongCount,
        id: Long = rawId
    ): MineFavItemV3 {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1353].toInt() shr 1 and 1) > 0) {
            // All four arguments go to the proxy in declaration order, with the Int and Long
            // values boxed.
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(type, firstUrl, songCount, id), this, 22026)
            if (proxyResult.isSupported) return proxyResult.result as MineFavItemV3
        }
        return MineFavItemV3(type, firstUrl, songCount, id)
    }

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1353].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 22029)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // A null firstUrl equals only another null, so "" and null make two entries unequal.
        return (this === other || (other is MineFavItemV3 && this.rawType == other.rawType && this.rawFirstUrl == other.rawFirstUrl && this.rawSongCount == other.rawSongCount && this.rawId == other.rawId))
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1353].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22028)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        // Uses 31-multiplier Int arithmetic, which wraps on overflow. Example: type=1,
        // firstUrl=null, songCount=2, id=0 gives ((1*31+0)*31+2)*31+0 = 963*31 = 29853.
        return ((rawType * 31 + (rawFirstUrl?.hashCode() ?: 0)) * 31 + rawSongCount) * 31 + rawId.hashCode()
    }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1353].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22027)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        // A null firstUrl prints as the text null.
        return "MineFavItemV3(type=" + this.rawType + ", firstUrl=" + this.rawFirstUrl + ", songCount=" + this.rawSongCount + ", id=" + this.rawId + ")"
    }

}
