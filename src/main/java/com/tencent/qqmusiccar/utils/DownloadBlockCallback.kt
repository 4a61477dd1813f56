/*
 * Invoked with the outcome of the block check. A false outcome is only logged. A traffic limit
 * hands control to the limit dialog with a DownloadConfirmCallback, and mobile-network
 * restrictions hand it to the reminder dialog. Either way nothing is submitted here. Only when
 * every check passes does the download go ahead.
 */
package com.tencent.qqmusiccar.utils

import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper

/**
 * 单曲下载的拦截检查结果回调：检查通过后再依次检查流量限额和运营商网络，最后提交下载。
 */
internal class DownloadBlockCallback(
    private val songInfo: SongInfo,
    private val quality: Int,
    private val fragmentManager: FragmentManager,
    private val callback: (() -> Unit)?
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (!result) {
            MLog.i(TAG, "download blocked, songId: ${songInfo.songId}")
            return
        }
        // 检查当前是否达到流量限制
        if (APKTrafficHelper.hasReachLimit()) {
            APKTrafficHelper.showTrafficReachLimitDialog(DownloadConfirmCallback(callback, songInfo, quality))
            return
        }
        // 检查当前是否为手机网络
        if (DownloadUtils.isForbidMobileNetwork()) {
            DownloadUtils.showMobileFlowRemindDialog(arrayListOf(songInfo), quality, fragmentManager, callback)
            return
        }
        // A non-null callback returns Unit rather than null, so it replaces the direct submission.
        // The song is submitted here only when no callback was given.
        callback?.invoke() ?: DownloadUtils.submitSongAsync(songInfo, quality)
    }

    companion object {
        private const val TAG = "DownloadBlockCallback"
    }
}
