/*
 * Wraps one list of song-list entries, filled from the JSON key "list" by Gson, and provides it
 * along with copy, text, hash and equality. Every method first runs the same guard. It reads
 * SwordSwitches.switches2, and if the array is non-null and that method's bit in byte 1298 is set,
 * it passes the call to SwordProxy under its own id, from 21586 to 21591. A proxy result whose
 * isSupported is true is returned as it is; otherwise the method works only on listValue.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.common.songlist.QQMusicSongListData

class SearchSongListDataList (
    @SerializedName("list") private val listValue: List<QQMusicSongListData> = emptyList(),
) {
    fun getList(): List<QQMusicSongListData> {
        val switches2 = SwordSwitches.switches2
        // Tests bit 1 of byte 1298. For example, a byte of 6 (binary 110) gives 6 shr 1 = 3, and 3
        // and 1 = 1, so the proxy is asked; the other methods test bits 2 to 6 of the same byte.
        if (switches2 != null && ((switches2[1298].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21586)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<QQMusicSongListData>
            }
        }
        return listValue
    }


    operator fun component1(): List<QQMusicSongListData> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1298].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21587)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<QQMusicSongListData>
            }
        }
        return listValue
    }


    /**
     * With no argument, the default keeps this instance's list, so copy() returns a new wrapper
     * around the same list reference. The chosen list is also what the proxy receives as its
     * argument.
     */
    fun copy(list: List<QQMusicSongListData> = this.listValue): SearchSongListDataList {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1298].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(list, this, 21588)
            if (proxyResult.isSupported) {
                return proxyResult.result as SearchSongListDataList
            }
        }
        return SearchSongListDataList(list)
    }


    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1298].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21589)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "SearchSongListDataList(list=$listValue)"
    }


    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1298].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21590)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return listValue.hashCode()
    }


    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1298].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 21591)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Equality rests only on listValue, matching hashCode, so wrappers around equal lists
        // compare equal and hash alike unless a proxy answers either call.
        if (this === other) return true
        if (other !is SearchSongListDataList) return false

        if (listValue != other.listValue) return false
        return true
    }

}
