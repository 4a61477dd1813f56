/*
 * Holds one live event's data as parsed by Gson from JSON: title, desc text, background, status,
 * start time, an auth block and a camera list. Each public accessor first tests one bit of a
 * SwordSwitches.switches4 entry. It returns SwordProxy's result, cast to the member's type, only
 * when that bit is set and the result reports isSupported; otherwise it returns the private raw
 * field. The componentN, copy, equals, hashCode and toString members use the same guard, then work
 * on the raw fields directly. The companion keeps one shared EMPTY instance as a placeholder.
 */
package com.tencent.qqmusic.edgemv.data

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class LiveInfoBean(
    @SerializedName("title") private val rawTitle: String,
    @SerializedName("desc") private val rawDest: String,
    @SerializedName("background") private val rawBackground: String,
    @SerializedName("status") private val rawStatus: Int,
    @SerializedName("tmStart") private val rawTmStart: Long,
    @SerializedName("liveAuth") private val rawAuth: LiveAuthInfo,
    @SerializedName("cameras") private val rawCameras: List<LiveCameraInfo>
) {

    /**
     * The check is false when switches4 is null or get returns null, because the ?. chain then
     * yields null, which is not equal to true. Example: an entry of 8 or 24 passes mask 8 and asks
     * the proxy, while 16 alone falls through to rawTitle.
     */
    val title: String get() {
        if (SwordSwitches.switches4?.get(1271)?.let { (it.toInt() and 8) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43772)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return rawTitle
    }

    val dest: String get() {
        if (SwordSwitches.switches4?.get(1271)?.let { (it.toInt() and 16) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43773)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return rawDest
    }

    val background: String get() {
        if (SwordSwitches.switches4?.get(1271)?.let { (it.toInt() and 32) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43774)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return rawBackground
    }

    /**
     * The raw value is returned without any range check, and the EMPTY placeholder holds -1 here.
     */
    val status: Int get() {
        if (SwordSwitches.switches4?.get(1271)?.let { (it.toInt() and 64) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43775)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return rawStatus
    }

    /**
     * Returned as parsed from the tmStart key with no unit conversion; EMPTY holds 0.
     */
    val tmStart: Long get() {
        if (SwordSwitches.switches4?.get(1271)?.let { (it.toInt() and 128) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43776)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return rawTmStart
    }

    val auth: LiveAuthInfo get() {
        if (SwordSwitches.switches4?.get(1272)?.let { (it.toInt() and 1) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43777)
            if (result.isSupported) {
                return result.result as LiveAuthInfo
            }
        }
        return rawAuth
    }

    /**
     * Returns the list instance stored in rawCameras itself, so callers share it with this object.
     */
    val cameras: List<LiveCameraInfo> get() {
        if (SwordSwitches.switches4?.get(1272)?.let { (it.toInt() and 2) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43778)
            if (result.isSupported) {
                return result.result as List<LiveCameraInfo>
            }
        }
        return rawCameras
    }

    /**
     * component1 to component7 allow destructuring in constructor order, as in val (title, dest) =
     * bean. They read the raw fields rather than the getters above, so each has its own switch
     * bit, and a proxied getter does not change what destructuring yields.
     */
    operator fun component1(): String {
        if (SwordSwitches.switches4?.get(1272)?.let { (it.toInt() and 4) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43779)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return rawTitle
    }

    operator fun component2(): String {
        if (SwordSwitches.switches4?.get(1272)?.let { (it.toInt() and 8) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43780)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return rawDest
    }

    operator fun component3(): String {
        if (SwordSwitches.switches4?.get(1272)?.let { (it.toInt() and 16) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43781)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return rawBackground
    }

    operator fun component4(): Int {
        if (SwordSwitches.switches4?.get(1272)?.let { (it.toInt() and 32) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43782)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return rawStatus
    }

    operator fun component5(): Long {
        if (SwordSwitches.switches4?.get(1272)?.let { (it.toInt() and 64) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43783)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return rawTmStart
    }

    operator fun component6(): LiveAuthInfo {
        if (SwordSwitches.switches4?.get(1272)?.let { (it.toInt() and 128) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43784)
            if (result.isSupported) {
                return result.result as LiveAuthInfo
            }
        }
        return rawAuth
    }

    operator fun component7(): List<LiveCameraInfo> {
        if (SwordSwitches.switches4?.get(1273)?.let { (it.toInt() and 1) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43785)
            if (result.isSupported) {
                return result.result as List<LiveCameraInfo>
            }
        }
        return rawCameras
    }

    /**
     * Each default is this instance's raw value, so copy(status = 2) keeps the other six fields
     * and replaces only status. The proxy receives all seven values in constructor order.
     */
    fun copy(
        title: String = rawTitle,
        dest: String = rawDest,
        background: String = rawBackground,
        status: Int = rawStatus,
        tmStart: Long = rawTmStart,
        auth: LiveAuthInfo = rawAuth,
        cameras: List<LiveCameraInfo> = rawCameras
    ): LiveInfoBean {
        if (SwordSwitches.switches4?.get(1273)?.let { (it.toInt() and 2) != 0 } == true) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any>(title, dest, background, status, tmStart, auth, cameras),
                this,
                43786
            )
            if (result.isSupported) {
                return result.result as LiveInfoBean
            }
        }
        // The auth object and camera list are passed into the new instance by reference.
        return LiveInfoBean(title, dest, background, status, tmStart, auth, cameras)
    }

    /**
     * When the switch is set, other is the proxy's argument. Otherwise the seven raw fields are
     * compared in constructor order with ==, and the first difference returns false; values from
     * proxied getters play no part.
     */
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches4?.get(1275)?.let { (it.toInt() and 1) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(other, this, 43801)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        // The is check also rejects null, because null is not a LiveInfoBean.
        if (other !is LiveInfoBean) {
            return false
        }
        if (rawTitle != other.rawTitle) {
            return false
        }
        if (rawDest != other.rawDest) {
            return false
        }
        if (rawBackground != other.rawBackground) {
            return false
        }
        if (rawStatus != other.rawStatus) {
            return false
        }
        if (rawTmStart != other.rawTmStart) {
            return false
        }
        if (rawAuth != other.rawAuth) {
            return false
        }
        // For lists, == compares elements one by one in order, so the same cameras in another
        // order make the beans unequal.
        if (rawCameras != other.rawCameras) {
            return false
        }
        return true
    }

    /**
     * Uses the same seven raw fields as equals, so instances equal there also hash alike when
     * neither call is answered by the proxy.
     */
    override fun hashCode(): Int {
        if (SwordSwitches.switches4?.get(1274)?.let { (it.toInt() and 128) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43800)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Each step multiplies by 31 and adds the next field's hash, and Int overflow wraps
        // silently. rawStatus is added as is; for example, title hash 1 and dest hash 2 give
        // 1*31+2 = 33 before background is folded in.
        return (((((rawTitle.hashCode() * 31 + rawDest.hashCode()) * 31 + rawBackground.hashCode()) * 31 + rawStatus) * 31 +
            rawTmStart.hashCode()) * 31 + rawAuth.hashCode()) * 31 + rawCameras.hashCode()
    }

    override fun toString(): String {
        if (SwordSwitches.switches4?.get(1273)?.let { (it.toInt() and 4) != 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 43787)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Prints the raw values under the public names, so the dest label shows the text parsed
        // from desc.
        return "LiveInfoBean(title=$rawTitle, dest=$rawDest, background=$rawBackground, status=$rawStatus, " +
            "tmStart=$rawTmStart, auth=$rawAuth, cameras=$rawCameras)"
    }

    companion object {
        /**
         * Built once when the companion is first initialized, reading LiveAuthInfo.EMPTY at that
         * moment.
         */
        private val empty = LiveInfoBean(
            "",
            "",
            "",
            -1,
            0L,
            LiveAuthInfo.EMPTY,
            emptyList()
        )

        /**
         * Every read that the proxy does not answer returns the same stored object, so === against
         * it holds only on that path.
         */
        val EMPTY: LiveInfoBean
            get() {
                if (SwordSwitches.switches4?.get(1271)?.let { (it.toInt() and 1) != 0 } == true) {
                    val result = SwordProxy.proxyOneArg(null, this, 43769)
                    if (result.isSupported) {
                        return result.result as LiveInfoBean
                    }
                }
                return empty
            }
    }
}
