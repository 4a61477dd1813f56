/*
 * Holds the arguments of a play request in private constructor fields and exposes each one through
 * a gated getter. Each getter reads one bit of the shared SwordSwitches.switches6 table. When that
 * bit is set, the getter hands the instance to SwordProxy.proxyOneArg and returns the proxy's
 * value if it reports isSupported. Otherwise it returns the stored field. Only startPlay can
 * change after construction, and its setter uses the same kind of gate.
 */
package com.tencent.qqmusic.openapisdk.model

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * rawPlayMode has no default, so every caller must supply it. Because this is a data class,
 * equals, hashCode and copy use these raw constructor fields, never the proxied getters. Since
 * rawStartPlay is a var, assigning startPlay changes an instance's equality and hash.
 */
data class PlayParam(
    /**
     * 歌单类型
     */
    private val rawPlayListType: Int = 0,

    /**
     * 歌单标识
     */
    private val rawPlayListTypeId: Long = 0,

    /**
     * 歌曲信息列表
     */
    private val rawSongList: List<SongInfo> = listOf(),

    /**
     * 播放位置
     */
    private val rawStartPos: Int = 0,

    /**
     * 播放模式
     */
    private val rawPlayMode: Int,

    /**
     * 页面来源
     */
    private val rawFrom: Int = 0,

    /**
     * 是否调用startPlay
     */
    private var rawStartPlay: Boolean = true,
) {
    /**
     * 页面来源
     */
    val from: Int
        get() {
            val switches6 = SwordSwitches.switches6
            // The gate isolates one bit as (entry shr 2) and 1. An entry of 4 (binary 100) or 6
            // enables the proxy, while 3 does not. A null table skips the proxy entirely.
            if (switches6 != null && (switches6[577].toInt() shr 2 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60619)
                // An unsupported result falls through to the stored field. A supported one is cast
                // to Int, and that cast throws if the proxy returned another type.
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return rawFrom
        }

    /**
     * 歌单类型
     */
    val playListType: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[576].toInt() shr 5 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60614)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return rawPlayListType
        }

    /**
     * 歌单标识
     */
    val playListTypeId: Long
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[576].toInt() shr 6 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60615)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return rawPlayListTypeId
        }

    /**
     * 播放模式
     */
    val playMode: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[577].toInt() shr 1 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60618)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return rawPlayMode
        }

    /**
     * 歌曲信息列表
     */
    val songList: List<SongInfo>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[576].toInt() shr 7 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60616)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as List<SongInfo>
                }
            }
            return rawSongList
        }

    /**
     * 播放位置，默认为 0
     */
    val startPos: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[577].toInt() and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60617)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return rawStartPos
        }

    /**
     * 是否调起startPlay
     */
    var startPlay: Boolean
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[577].toInt() shr 3 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60620)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return rawStartPlay
        }
        set(value) {
            // The bit test runs before the proxy is called, so the proxy sees the new value only
            // when bit 4 is set. If the proxy reports isSupported, the write is skipped and
            // rawStartPlay keeps its old value.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[577].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 60621).isSupported
            ) {
                return
            }
            rawStartPlay = value
        }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        // This gate has the same shape as the getters', so a supported proxy result replaces the
        // whole text.
        if (switches6 != null && (switches6[577].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60622)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // The fallback text reads the raw fields directly, so it ignores any values the getters
        // would obtain from the proxy, and it leaves out the song list.
        return "playListType = $rawPlayListType, playListTypeId = $rawPlayListTypeId, " +
            "startPos = $rawStartPos, playMode = $rawPlayMode, from = $rawFrom, " +
            "startPlay = $rawStartPlay"
    }
}
