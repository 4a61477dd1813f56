/*
 * Picks an album-cover URL for a song at a requested size and rewrites URLs through
 * AlbumUrlBuilder's new-domain builder. getCoverUrl calls getAlbumPicUrl from the largest size
 * down and returns the first non-empty result, or null when all three are empty. Each method first
 * checks its own bit in switches3[171]. When that bit is set and SwordProxy reports the call as
 * supported, the proxy's result is returned instead of running the body.
 */
package com.tencent.qqmusiccar.business.image.albumpic

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

object SingleSongCoverBuilder {
    @JvmStatic
    fun getAlbumPicUrl(songInfo: SongInfo?, size: Int): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[171].toInt() shr 4) and 1) > 0) {
            val proxyOneArgResult = SwordProxy.proxyMoreArgs(arrayOf(songInfo, size), null, 23773)
            if (proxyOneArgResult.isSupported) {
                return proxyOneArgResult.result as String
            }
        }
        // A null song yields an empty string, which getCoverUrl treats as no cover.
        if (songInfo == null) {
            return ""
        }
        // Size 0 selects the plain (smallest) cover, 1 and 2 the 300 and 500 pixel ones; any other
        // value uses albumUrl.
        val url = when (size) {
            0 -> songInfo.albumPic
            1 -> songInfo.albumPic300x300
            2 -> songInfo.albumPic500x500
            else -> songInfo.albumUrl
        }
        // A null field for the chosen size falls back to albumUrl and then to an empty string. For
        // example, size 2 with no 500 pixel cover returns albumUrl.
        return url ?: (songInfo.albumUrl ?: "")
    }

    @JvmStatic
    fun toNewDomainUrl(url: String?, size: Int): String? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[171].toInt() shr 3) and 1) > 0) {
            val proxyOneArgResult = SwordProxy.proxyMoreArgs(arrayOf(url, size), null, 23772)
            if (proxyOneArgResult.isSupported) {
                return proxyOneArgResult.result as String?
            }
        }
        return AlbumUrlBuilder.PhotoNewDomainUrlBuilder.buildAlbumUrl(url, size)
    }

    fun getCoverUrl(songInfo: SongInfo?): String? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[171].toInt() shr 6) and 1) > 0) {
            val proxyOneArgResult = SwordProxy.proxyOneArg(songInfo, this, 23775)
            if (proxyOneArgResult.isSupported) {
                return proxyOneArgResult.result as String?
            }
        }
        // getAlbumPicUrl already falls back to albumUrl. So a song with albumUrl but no 500 pixel
        // cover gets albumUrl from the first call, and the 300 pixel cover is never tried.
        return getAlbumPicUrl(songInfo, 2).takeIf { it.isNotEmpty() }
                ?: getAlbumPicUrl(songInfo, 1).takeIf { it.isNotEmpty() }
                ?: getAlbumPicUrl(songInfo, 0).takeIf { it.isNotEmpty() }
    }
}
