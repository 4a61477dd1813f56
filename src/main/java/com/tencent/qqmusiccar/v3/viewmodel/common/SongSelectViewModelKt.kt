/*
 * Derives the key that song selection uses to identify a song.
 */
@file:JvmName("SongSelectViewModelKt")

package com.tencent.qqmusiccar.v3.viewmodel.common

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

fun SongInfo.songKey(): Long {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[499].toInt() shr 6 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(this, null, 26399)
        if (result.isSupported) {
            return result.result as Long
        }
    }
    // Member properties win over extensions, so this reads the stored songKey and falls back to
    // songId when it is null.
    return songKey ?: songId
}
