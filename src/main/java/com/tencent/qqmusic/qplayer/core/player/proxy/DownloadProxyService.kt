/*
 * Thin static layer over DownloadService.getDefault(). Starting a download hands over the request,
 * task id, target path and listener and returns the service's Int; pausing maps to abort, and both
 * cancelling and removing map to cancel. Each method first lets SwordProxy take the call when its
 * switch bit is set and the proxy reports support.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import android.content.Context
import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.network.DownloadService
import kotlin.jvm.JvmStatic

object DownloadProxyService {

    /**
     * 取消下载任务
     */
    @JvmStatic
    fun cancelDownload(context: Context, taskId: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1254].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(context, taskId), null, 54840)
            if (result.isSupported) {
                return
            }
        }
        DownloadService.getDefault().cancel(taskId)
    }

    /**
     * 暂停下载任务
     */
    @JvmStatic
    fun pauseDownload(context: Context, taskId: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1255].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(context, taskId), null, 54844)
            if (result.isSupported) {
                return
            }
        }
        // Pausing is done by calling abort for the task id; there is no separate pause call.
        DownloadService.getDefault().abort(taskId)
    }

    /**
     * 删除下载任务
     */
    @JvmStatic
    fun removeDownload(context: Context, taskId: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1253].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(context, taskId), null, 54827)
            if (result.isSupported) {
                return
            }
        }
        // This calls the same cancel as cancelDownload, and no other cleanup of the task or its
        // file happens here.
        DownloadService.getDefault().cancel(taskId)
    }

    /**
     * 开始下载任务
     */
    @JvmStatic
    fun startDownload(
        context: Context,
        requestMsg: RequestMsg,
        taskId: Int,
        fileNamePath: String,
        listener: DownloadServiceListener
    ): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1253].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(context, requestMsg, taskId, fileNamePath, listener),
                null,
                54828
            )
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // The service's Int result is returned unchanged for the caller to interpret.
        return DownloadService.getDefault().download(requestMsg, taskId, fileNamePath, listener)
    }
}
