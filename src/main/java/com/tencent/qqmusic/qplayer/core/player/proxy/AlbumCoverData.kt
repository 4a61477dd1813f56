/*
 * Holds an album id and three optional string keys and gives them value semantics: two instances
 * are equal exactly when all four fields match, hashCode mixes the same four fields, and toString
 * prints them. Each method first offers the call to SwordProxy when its bit in
 * SwordSwitches.switches5 is set, and returns the proxy's result if the proxy reports support;
 * otherwise the plain field logic runs.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AlbumCoverData(
    private val albumId: Long,
    private val albumMid: String?,
    private val albumPMid: String?,
    private val singerPMid: String?
) {
    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1242].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 54742)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The identity check returns early, and any object that is not an AlbumCoverData,
        // including null, is never equal.
        if (this === other) return true
        if (other !is AlbumCoverData) return false
        if (albumId != other.albumId) return false
        if (albumMid != other.albumMid) return false
        if (albumPMid != other.albumPMid) return false
        if (singerPMid != other.singerPMid) return false
        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1241].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54736)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // This is the usual fold with a multiplier of 31, and a null string counts as 0, so
        // instances that the field checks call equal share a hash. For example, id 5 with all
        // three strings null gives ((5*31+0)*31+0)*31+0 = 148955.
        var result = albumId.hashCode()
        result = 31 * result + (albumMid?.hashCode() ?: 0)
        result = 31 * result + (albumPMid?.hashCode() ?: 0)
        result = 31 * result + (singerPMid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1240].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54723)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "AlbumCoverData(albumId=$albumId, albumMid=$albumMid, albumPMid=$albumPMid, singerPMid=$singerPMid)"
    }
}
