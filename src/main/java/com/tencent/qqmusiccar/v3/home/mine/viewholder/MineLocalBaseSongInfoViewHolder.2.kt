package com.tencent.qqmusiccar.v3.home.mine.viewholder

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import java.io.File

/**
 * Whether the song's local file can be read. A song without a file path counts as readable.
 */
public val SongInfo?.canReadLocalFile: Boolean
    public get() {
        val switcher = SwordSwitches.switches3
        // When this switch bit is set and the proxy supports the call, its result replaces the
        // whole check below.
        if (switcher != null && (switcher[1007].toInt() shr 4 and 0x1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(this, null, 30461)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // An unavailable local file is unreadable even when no path is set.
        if (SongInfoHelper.isLocalFileUnavailable(this)) {
            return false
        }
        var path: String? = this?.filePath
        if (path == null) {
            path = ""
        }
        // An empty path means no local file, which counts as readable; otherwise the file system
        // decides.
        return if (path.length == 0) true else File(path).canRead()
    }
