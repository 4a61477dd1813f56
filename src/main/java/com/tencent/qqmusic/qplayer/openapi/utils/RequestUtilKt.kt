/*
 * Request helpers: an allow-list check on command names and an eleven-digit number test.
 * SwordProxy may answer either one first when its switch bit is set.
 */
@file:JvmName("RequestUtilKt")

package com.tencent.qqmusic.qplayer.openapi.utils

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.regex.Pattern

fun isAllowedCommand(cmd: String): Boolean {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[1307].toInt() shr 2) and 1) > 0) {
        val proxyResult = SwordProxy.proxyOneArg(cmd, null, 66459)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
    }
    // Plain case-sensitive substring match, so any command that contains one of these four names
    // passes and an empty command fails.
    return cmd.contains("fcg_music_custom_get_song_info_batch")
            || cmd.contains("fcg_music_custom_get_new_track")
            || cmd.contains("fcg_music_custom_search")
            || cmd.contains("GetTrackInfoForSdkInit")
}

fun String?.isPhoneNumber(): Boolean {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && ((switches6[1307].toInt() shr 7) and 1) > 0) {
        val proxyResult = SwordProxy.proxyOneArg(this, null, 66464)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
    }
    if (this == null) {
        return false
    }
    // Requires exactly eleven digits with a leading 1, so 12345678901 matches while a leading + or
    // any space fails; the pattern is compiled again on every call.
    return Pattern.compile("^1\\d{10}\$").matcher(this).matches()
}
