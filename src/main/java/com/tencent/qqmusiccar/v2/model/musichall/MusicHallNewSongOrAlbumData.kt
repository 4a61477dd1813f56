/*
 * Holds the new-song, new-album and per-area new-album results together with an init flag. It
 * reports success only when all three parts report success. Every method first tests one bit of a
 * SwordSwitches.switches2 entry. When that bit is set and SwordProxy.proxyOneArg reports
 * isSupported, the proxy's result is returned instead of running the body; in setInit, the
 * assignment is skipped instead. When switches2 is null or the bit is clear, each method falls
 * back to plain field access.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.musichall.newalbum.MusicHallNewAlbumAreaData
import com.tencent.qqmusiccar.v2.model.musichall.newalbum.MusicHallNewAlbumData
import com.tencent.qqmusiccar.v2.model.musichall.newsong.MusicHallNewSongData

/**
 * 音乐大厅数据实体
 *
 * */
data class MusicHallNewSongOrAlbumData(
    private val musicHallNewSongData: MusicHallNewSongData = MusicHallNewSongData(),// 新歌数据
    private val musicHallNewAlbumData: MusicHallNewAlbumData = MusicHallNewAlbumData(),// 新碟上架数据
    private val musicHallNewAlbumAreaData: MusicHallNewAlbumAreaData = MusicHallNewAlbumAreaData(),// 新碟分区上架数据
    private var isInit: Boolean = true // 数据是否初始化完毕 默认初始化为true
) {

    /**
     * Bit test example: for an entry value of 5 (binary 101), `and 1` gives 1, so this getter is
     * proxied. The next getter's `shr 1 and 1` gives 0, so it reads its field directly. The proxy
     * result is cast without a check, so a supported proxy must return a MusicHallNewSongData.
     */
    fun getMusicHallNewSongData(): MusicHallNewSongData {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1155].toInt() and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20441)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as MusicHallNewSongData
        return musicHallNewSongData
    }

    fun getMusicHallNewAlbumData(): MusicHallNewAlbumData {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1155].toInt() shr 1 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20442)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as MusicHallNewAlbumData
        return musicHallNewAlbumData
    }

    fun getMusicHallNewAlbumAreaData(): MusicHallNewAlbumAreaData {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1155].toInt() shr 2 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20443)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as MusicHallNewAlbumAreaData
        return musicHallNewAlbumAreaData
    }

    /**
     * The flag defaults to true when the constructor gets no value for it, while
     * MusicHallRankingData's flag defaults to false.
     */
    fun isInit(): Boolean {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1155].toInt() shr 3 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20444)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as Boolean
        return isInit
    }

    /**
     * isInit is the only var here, so this is the only state change. When the proxy is enabled and
     * supported, the new value is passed to it as the argument and the field keeps its old value.
     */
    fun setInit(isInit: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1155].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(isInit, this, 20445).isSupported
        ) {
            return
        }
        this.isInit = isInit
    }

    /**
     * Uses short-circuit &&, so if the new-song data fails, isSuccess() is never called on the two
     * album objects. Any single failing part makes the whole result false.
     */
    fun isSuccess(): Boolean {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1155].toInt() shr 5 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20446)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as Boolean
        return musicHallNewSongData.isSuccess() && musicHallNewAlbumData.isSuccess() && musicHallNewAlbumAreaData.isSuccess()
    }

    /**
     * Two instances holding equal data but different isInit values are unequal. Unlike the
     * getters, the proxy here receives the compared object as its argument.
     */
    public override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1156].toInt() shr 5 and 1) > 0) {
            SwordProxy.proxyOneArg(other, this, 20454)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as Boolean
        if (this === other) return true
        if (other !is MusicHallNewSongOrAlbumData) return false

        if (this.musicHallNewSongData != other.musicHallNewSongData) return false
        if (this.musicHallNewAlbumData != other.musicHallNewAlbumData) return false
        if (this.musicHallNewAlbumAreaData != other.musicHallNewAlbumAreaData) return false
        if (this.isInit != other.isInit) return false

        return true
    }

    /**
     * Folds the four field hashes as ((a*31 + b)*31 + c)*31 + d in Int arithmetic, which wraps on
     * overflow. It uses the same fields as equals, so equal objects get equal hashes.
     */
    public override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1156].toInt() shr 4 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20453)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as Int
        return ((musicHallNewSongData.hashCode() * 31 + musicHallNewAlbumData.hashCode()) * 31 +
                musicHallNewAlbumAreaData.hashCode()) * 31 + isInit.hashCode()
    }

    public override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1156].toInt() shr 3 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20452)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as String
        return "MusicHallNewSongOrAlbumData(musicHallNewSongData=$musicHallNewSongData, " +
                "musicHallNewAlbumData=$musicHallNewAlbumData, " +
                "musicHallNewAlbumAreaData=$musicHallNewAlbumAreaData, isInit=$isInit)"
    }
}
