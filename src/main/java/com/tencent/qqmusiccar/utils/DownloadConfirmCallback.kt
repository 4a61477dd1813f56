/*
 * Acts on the boolean result of a pre-download check: false does nothing, and true runs the given
 * callback or, if none was given, submits the song at the stored quality.
 */
package com.tencent.qqmusiccar.utils

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 下载前检查结果的回调。
 */

internal class DownloadConfirmCallback(
    private val callback: (() -> Unit)?,
    private val songInfo: SongInfo,
    private val quality: Int
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // When bit 4 of switches3[134] is set and the proxy reports the call as supported, the
        // method returns before any handling.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[134].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(result, this, 23477).isSupported
        ) return
        if (result) {
            callback?.invoke() ?: run {
                // 未传回调时直接提交下载
                DownloadUtils.submitSongAsync(songInfo, quality)
            }
        }
    }
}
