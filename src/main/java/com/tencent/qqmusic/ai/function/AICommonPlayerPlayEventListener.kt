/*
 * Adapts link-player events to the play listener. State and progress changes pass straight
 * through, a failed download becomes a fixed error message, and download progress and success are
 * not forwarded. Each method first checks one bit of switches4[1364]. When that bit is set and
 * SwordProxy reports support, the proxy handles the call and the method returns early.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.function.base.IAICommon
import com.tencent.qqmusic.qplayer.core.voiceplay.AICoverLinkPlayer
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AICommonPlayerPlayEventListener(
    private val listener: IAICommon.OnPlayListener,
) : AICoverLinkPlayer.PlayEventListener {

    /**
     * For example, if switches4[1364] is 0x10, shifting right by 4 and masking with 1 gives 1, so
     * the proxy is consulted before forwarding.
     */
    override fun onPlayStateChange(state: Int) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1364].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(state, this, 44517).isSupported
        ) {
            return
        }
        listener.onPlayStateChange(state)
    }

    override fun onProgressChange(position: Int, duration: Int) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1364].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(position, duration), this, 44519).isSupported
        ) {
            return
        }
        listener.onProgressChange(position, duration)
    }

    /**
     * Download progress is never forwarded to listener; past the proxy check the method does
     * nothing.
     */
    override fun onDownloadProgress(id: String?, progress: Long, end: Long, total: Long) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1364].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, progress, end, total), this, 44516).isSupported
        ) {
            return
        }
    }

    /**
     * A successful download likewise produces no listener call.
     */
    override fun onDownloadSucceed(id: String?, result: DownloadResult?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1364].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, result), this, 44515).isSupported
        ) {
            return
        }
    }

    /**
     * A download failure is reported to the listener as an error message, not as onPlayStart.
     */
    override fun onDownloadFailed(id: String?, result: DownloadResult?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1364].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, result), this, 44514).isSupported
        ) {
            return
        }
        // The message is fixed text, so the id and result are not passed on.
        listener.onPlayMessage("下载失败")
    }
}
