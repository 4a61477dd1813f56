/*
 * Holds one singer's details as an immutable value. Its hand-written equals, hashCode and toString
 * cover all ten fields in declaration order. Each of these three methods first reads one bit of
 * the shared SwordSwitches.switches6 array. If that array is non-null, the bit is set and
 * SwordProxy reports the call as supported, the method returns the proxy's result, cast to its own
 * return type. Otherwise it runs its own field-by-field logic.
 */
package com.tencent.qqmusic.openapisdk.model

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * @param area 国籍
 * @param singerId 歌手Id
 * @param singerMid 歌手Mid
 * @param singerName 歌手名称
 * @param singerPic 歌手图片
 * @param singerTranslatorName 歌手第二语言名
 * @param songSum 歌手歌曲总数
 * @param songlist 歌手热门歌曲
 * @param favState 是否已关注，0：否， 1：是
 * @param wikiInfo 维基百科信息
 */
data class SingerDetail(
    val area: String = "",
    val singerId: Int = 0,
    val singerMid: String = "",
    val singerName: String = "",
    val singerPic: String = "",
    val singerTranslatorName: String = "",
    val songSum: Int = 0,
    val songlist: List<SongInfo> = emptyList(),
    val favState: Int = 0,
    val wikiInfo: SingerWiki? = null
) {


    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        // A null switches6 array skips the proxy entirely. Only bit 2 of entry 622 enables it for
        // equals.
        if (switches6 != null && ((switches6[622].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 60979)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Identity short-circuits first. Null or any non-SingerDetail compares unequal.
        if (this === other) return true
        if (other !is SingerDetail) return false

        if (area != other.area) return false
        if (singerId != other.singerId) return false
        if (singerMid != other.singerMid) return false
        if (singerName != other.singerName) return false
        if (singerPic != other.singerPic) return false
        if (singerTranslatorName != other.singerTranslatorName) return false
        if (songSum != other.songSum) return false
        // List equality compares the songlist elements pairwise, in order, using SongInfo's own
        // equals.
        if (songlist != other.songlist) return false
        if (favState != other.favState) return false
        // SingerWiki does not override equals, so this holds only when both details share the same
        // wikiInfo instance or both are null.
        if (wikiInfo != other.wikiInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[622].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60978)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Hashes the same fields equals compares, so equal details hash equally. For example, area
        // "" (hash 0) then singerId 5 gives 31*0+5 = 5 before the next field. Int overflow wraps
        // silently.
        var result = area.hashCode()
        result = 31 * result + singerId
        result = 31 * result + singerMid.hashCode()
        result = 31 * result + singerName.hashCode()
        result = 31 * result + singerPic.hashCode()
        result = 31 * result + singerTranslatorName.hashCode()
        result = 31 * result + songSum
        result = 31 * result + songlist.hashCode()
        result = 31 * result + favState
        // A null wikiInfo contributes 0. A non-null one uses SingerWiki's identity-based hashCode.
        result = 31 * result + (wikiInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[621].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60975)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Nested songlist and wikiInfo are printed through their own toString.
        return "SingerDetail(area=$area, singerId=$singerId, singerMid=$singerMid, singerName=$singerName, singerPic=$singerPic, singerTranslatorName=$singerTranslatorName, songSum=$songSum, songlist=$songlist, favState=$favState, wikiInfo=$wikiInfo)"
    }


}
