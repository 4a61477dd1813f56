/*
 * Models a Gson-parsed response that carries a list of new albums, a return message, a total and
 * an error message, and extends QQMusicCarBaseRepo. Every public getter, and each of equals,
 * hashCode and toString, first tests one bit of SwordSwitches.switches2. When that bit is set and
 * the proxy reports support, it returns the proxy's result; otherwise it falls back to the private
 * backing field. Equality, hashing and the string form read the backing fields rather than the
 * getters, so a proxied getter does not change what they compute.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * The constructor defaults are an empty list, empty strings and a total of -1, so a default total
 * is distinct from a real count of 0.
 */
data class MusicHallNewAlbumData(
    @SerializedName("albums")
    private val musicHallNewAlbumInfosValue: List<MusicHallNewAlbumInfo> = emptyList(),
    @SerializedName("ret_msg")
    private val retMsgValue: String = "",
    @SerializedName("total")
    private val totalValue: Int = -1,
    @SerializedName("errMsg")
    private val errMsgValue: String = ""
) : QQMusicCarBaseRepo() {
    val musicHallNewAlbumInfos: List<MusicHallNewAlbumInfo> get() {
        // Hotfix hook: when the switch bit is set, a patch may supply the result instead.
        val switches2 = SwordSwitches.switches2
        // The test isolates bit 2 of element 1134. For a value of 4 (binary 100), 4 shr 2 is 1 and
        // 1 and 1 is 1, so the proxy is consulted; for 3 the result is 0 and the field is returned
        // directly.
        if (switches2 != null && ((switches2[1134].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 20275)
            if (result.isSupported) {
                // The cast only checks that the proxy returned a List; any other result throws
                // ClassCastException, and the element types go unchecked.
                return result.result as List<MusicHallNewAlbumInfo>
            }
        }
        return musicHallNewAlbumInfosValue
    }
    val retMsg: String get() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1134].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 20276)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return retMsgValue
    }
    val total: Int get() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1134].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 20277)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return totalValue
    }
    val errMsg: String get() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1134].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 20278)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return errMsgValue
    }

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1135].toInt() shr 5) and 1) > 0) {
            // Unlike the getters, this call passes other to the proxy, so a patch can compare both
            // objects.
            val sp = SwordProxy.proxyOneArg(other, this, 20286)
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is MusicHallNewAlbumData) return false

        // Fields are compared in declaration order and the check stops at the first mismatch; the
        // lists compare element by element through each element's own equals.
        if (musicHallNewAlbumInfosValue != other.musicHallNewAlbumInfosValue) return false
        if (retMsgValue != other.retMsgValue) return false
        if (totalValue != other.totalValue) return false
        if (errMsgValue != other.errMsgValue) return false

        return true
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1135].toInt() shr 4) and 1) > 0) {
            val sp = SwordProxy.proxyOneArg(null, this, 20285)
            if (sp.isSupported) {
                return sp.result as Int
            }
        }
        // Uses the same four fields as equals with multiplier 31, so equal objects hash equally.
        // With all defaults, emptyList hashes to 1, giving 31, then 31*31-1 = 960, then 29760.
        var result = musicHallNewAlbumInfosValue.hashCode()
        result = 31 * result + retMsgValue.hashCode()
        result = 31 * result + totalValue
        result = 31 * result + errMsgValue.hashCode()
        return result
    }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1135].toInt() shr 3) and 1) > 0) {
            val sp = SwordProxy.proxyOneArg(null, this, 20284)
            if (sp.isSupported) {
                return sp.result as String
            }
        }
        return "MusicHallNewAlbumData(musicHallNewAlbumInfos=${musicHallNewAlbumInfosValue}, retMsg=${retMsgValue}, total=${totalValue}, errMsg=${errMsgValue})"
    }
}
