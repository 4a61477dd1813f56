/*
 * Holds one page of song results with an Int more-pages flag, the list of SongInfo and a passBack
 * string, mapped from JSON by Gson's SerializedName keys. The members copy a data class, and each
 * one first checks its bit in SwordSwitches.switches6. When the array exists and the bit is set,
 * the call goes to SwordProxy with a fixed id, and its result is used if isSupported is true.
 * Otherwise the plain body runs on the immutable backing fields, which equals, hashCode, toString
 * and the copy defaults read directly.
 */
package com.tencent.qqmusic.openapisdk.model.weiyun

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * None of the fields is nullable in Kotlin, and passBack defaults to an empty string when the
 * constructor is called without it.
 */
class WeiYunSongListData(
    @SerializedName("has_more")
    private val _hasMore: Int,
    @SerializedName("songList")
    private val _weiYunSongList: List<SongInfo>,
    @SerializedName("passBack")
    private val _passBack: String = ""
) {
    val hasMore: Int
        get() {
            val switches6 = SwordSwitches.switches6
            // Bit 0 of entry 894 gates this getter, and the bits that follow in the same entry
            // gate the next members in turn.
            if (switches6 != null && (switches6[894].toInt() and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63153)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return _hasMore
        }

    val weiYunSongList: List<SongInfo>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[894].toInt() shr 1 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63154)
                if (result.isSupported) {
                    // The cast checks only that the result is a List, since generic element types
                    // are erased, so non-SongInfo elements would fail only when read.
                    @Suppress("UNCHECKED_CAST")
                    return result.result as List<SongInfo>
                }
            }
            return _weiYunSongList
        }

    val passBack: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[894].toInt() shr 2 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63155)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return _passBack
        }

    operator fun component1(): Int {
        val switches6 = SwordSwitches.switches6
        // Destructuring uses its own bit, bit 3 of entry 894, so val (more, songs, pass) = data
        // bypasses any proxying of the getters.
        if (switches6 != null && (switches6[894].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63156)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return _hasMore
    }

    operator fun component2(): List<SongInfo> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[894].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63157)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as List<SongInfo>
            }
        }
        return _weiYunSongList
    }

    operator fun component3(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[894].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63158)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return _passBack
    }

    /**
     * The defaults come from the backing fields, and the list is passed by reference, so the copy
     * shares the same list object.
     */
    fun copy(
        hasMore: Int = this._hasMore,
        weiYunSongList: List<SongInfo> = this._weiYunSongList,
        passBack: String = this._passBack
    ): WeiYunSongListData {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[894].toInt() shr 6 and 1) > 0) {
            // The arguments go to the proxy as one array in parameter order.
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(hasMore, weiYunSongList, passBack), this, 63159)
            if (result.isSupported) {
                return result.result as WeiYunSongListData
            }
        }
        return WeiYunSongListData(hasMore, weiYunSongList, passBack)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[895].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 63162)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Checks identity first, then the type, then each field in order, returning false at the
        // first difference.
        return if (this === other) {
            true
        } else if (other !is WeiYunSongListData) {
            false
        } else if (_hasMore != other._hasMore) {
            // List equality compares size and then elements pairwise in order, so the same songs
            // in a different order are not equal.
            false
        } else if (_weiYunSongList != other._weiYunSongList) {
            false
        } else if (_passBack != other._passBack) {
            false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[895].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63161)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Standard 31-multiplier combination; hasMore 1, an empty list (hash 1) and passBack "a"
        // (hash 97) give (31+1)*31+97 = 1089, and larger values wrap around in Int arithmetic.
        return ((31 * _hasMore + _weiYunSongList.hashCode()) * 31) + _passBack.hashCode()
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[894].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63160)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // The list is rendered through its own toString, so the output grows with each SongInfo in
        // it.
        return "WeiYunSongListData(hasMore=" + _hasMore + ", weiYunSongList=" + _weiYunSongList + ", passBack=" + _passBack + ")"
    }
}
