/*
 * Builds the extension and the name head for a song's 360 RA variant. Each function sits behind
 * its own SwordProxy hook, keyed by a bit of switches1 entry 505. Both functions branch on
 * is360RA(), and the head also depends on get360RALevel().
 */
package com.tencent.qqmusic.urlmanager.strategy

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo

object RA360UrlStrategy {

    /**
     * These are the values get360RALevel() is matched against: levels 0 to 3 map to the heads
     * "RA01" to "RA04".
     */
    private const val LEVEL1 = 0
    private const val LEVEL2 = 1
    private const val LEVEL3 = 2
    private const val LEVEL4 = 3

    @JvmStatic
    fun fetchExt(songInfo: SongInfo): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[505].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 4044)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // A song that is not 360 RA gets "." here, not an empty string; a 360 RA song gets ".mp4".
        return if (!songInfo.is360RA()) "." else ".mp4"
    }

    @JvmStatic
    fun fetchHead(songInfo: SongInfo): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[505].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 4043)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        if (!songInfo.is360RA()) {
            return ""
        }
        // A level outside 0..3 falls through to the empty head, so a 360 RA song can get ".mp4"
        // with no head.
        return when (songInfo.get360RALevel()) {
            LEVEL1 -> "RA01"
            LEVEL2 -> "RA02"
            LEVEL3 -> "RA03"
            LEVEL4 -> "RA04"
            else -> ""
        }
    }
}
