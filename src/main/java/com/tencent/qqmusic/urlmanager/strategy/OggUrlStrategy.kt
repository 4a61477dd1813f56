/*
 * Chooses the file extension and the name head for a song's OGG stream at a given bitrate. Each
 * public method first lets a SwordProxy hook answer, keyed by one bit of SwordSwitches.switches1.
 * If that bit is clear or the proxy reports the call as unsupported, the local rule runs. Every
 * fetch method is gated on canSwitch, so without hooks the extension and head for the same
 * arguments are either both empty or both set.
 */
package com.tencent.qqmusic.urlmanager.strategy

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo

object OggUrlStrategy {

    /**
     * Preference flags are read once, when the object is first initialized, and default to true
     * when the key is absent. The first gates bitrate 96 and the second gates bitrate 192.
     */
    private val canUse96kOgg = TvPreferences.getInstance().getBooleanValue(
        "KEY_OGG_STREAMING_96k", true
    )
    private val canUse192kOgg = TvPreferences.getInstance().getBooleanValue(
        "KEY_OGG_STREAMING", true
    )

    @JvmStatic
    @Synchronized
    fun canSwitch(song: SongInfo, bitrate: Int): Boolean {
        val switches1 = SwordSwitches.switches1
        // The expression shr 7 and 1 tests bit 7 of entry 504. When that bit is set and the proxy
        // reports isSupported, its result is cast and returned instead of running the rule below.
        if (switches1 != null && (switches1[504].toInt() shr 7 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(song, bitrate), null, 4040)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as Boolean
            }
        }
        // Only 96 and 192 are recognised. A bitrate is usable only when its preference is on and
        // the song reports a positive size for that variant; for example, 96 with getOgg96Size()
        // == 0 gives false.
        return when (bitrate) {
            96 -> canUse96kOgg && song.getOgg96Size() > 0L
            192 -> canUse192kOgg && song.getOgg192Size() > 0L
            else -> false
        }
    }

    @JvmStatic
    @Synchronized
    fun fetchExt(song: SongInfo, bitrate: Int): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[504].toInt() shr 5 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(song, bitrate), null, 4038)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as String
            }
        }
        // Returns ".ogg" when canSwitch passes and an empty string otherwise.
        return if (canSwitch(song, bitrate)) ".ogg" else ""
    }

    @JvmStatic
    @Synchronized
    fun fetchHead(song: SongInfo, bitrate: Int): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[504].toInt() shr 3 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(song, bitrate), null, 4036)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as String
            }
        }
        return if (canSwitch(song, bitrate)) getHead(bitrate) else ""
    }

    /**
     * Called from fetchHead only after canSwitch has passed, so it receives only 96 or 192 from
     * there.
     */
    @JvmStatic
    private fun getHead(bitrate: Int): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[505].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(bitrate, null, 4041)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return when (bitrate) {
            96 -> "O400"
            192 -> "O600"
            else -> ""
        }
    }

    /**
     * When mgg is false, the heads match the one-argument version. When mgg is true, the third
     * character becomes 'M', so 96 gives "O4M0" instead of "O400".
     */
    @JvmStatic
    private fun getHead(bitrate: Int, mgg: Boolean): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[505].toInt() shr 1 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(bitrate, mgg), null, 4042)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as String
            }
        }
        return when (bitrate) {
            96 -> {
                if (mgg) "O4M0" else "O400"
            }

            192 -> {
                if (mgg) "O6M0" else "O600"
            }

            320 -> {
                if (mgg) "O8M0" else "O800"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Uses the same canSwitch gate as the two-argument form. mgg only picks ".mgg" over ".ogg" and
     * never decides whether a result is produced.
     */
    @JvmStatic
    @Synchronized
    fun fetchExt(song: SongInfo, bitrate: Int, mgg: Boolean): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[504].toInt() shr 6 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(song, bitrate, mgg), null, 4039)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as String
            }
        }
        return if (canSwitch(song, bitrate)) {
            if (mgg) ".mgg" else ".ogg"
        } else ""
    }

    /**
     * Pairs with the three-argument fetchExt. For example, (song, 192, true) gives "O6M0" together
     * with ".mgg" when the 192 variant is usable.
     */
    @JvmStatic
    @Synchronized
    fun fetchHead(song: SongInfo, bitrate: Int, mgg: Boolean): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[504].toInt() shr 4 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(song, bitrate, mgg), null, 4037)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as String
            }
        }
        return if (canSwitch(song, bitrate)) getHead(bitrate, mgg) else ""
    }
}
