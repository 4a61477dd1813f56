/*
 * Callback contract for one P2P download task: the downloader reports state changes with an error
 * code, byte progress under a transfer id, and completion. getDownloadedBytes and getTotalBytes
 * have default bodies that return 0 unless the SwordProxy hook takes over.
 */
package com.tencent.qqmusic.p2p

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 下载任务监听器
 */
interface IQMP2PDownloadTaskListener {


    /**
     * 返回当前的下载状态
     * @param state 下载状态
     * @param errorCode 异常码
     */
    fun onStateChanged(state: Int, errorCode: Int)

    /**
     * 进度回调
     * @param transId 传输id
     * @param downloadedBytes 已下载字节数
     * @param totalBytes 总字节
     */
    fun onProgress(transId: Int, downloadedBytes: Long, totalBytes: Long)

    /**
     * 已经下载好的回调
     */
    fun onFinished()

    /**
     * 已下载的字节数
     */
    fun getDownloadedBytes() : Long {
        // Each default first tests one bit of element 222 in SwordSwitches.switches5, bit 6 here
        // and bit 7 below; when that bit is set and the proxy result reports isSupported, that
        // result is returned as the Long.
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[222].toInt().shr(6).and(1) > 0) {
            val proxyOne =
                SwordProxy.proxyOneArg(this, null, 46583) as SwordProxyResult
            if (proxyOne.isSupported) {
                return proxyOne.result as Long
            }
        }
        return 0
    }

    /**
     * 下载任务总字节数
     */
    fun getTotalBytes() : Long {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[222].toInt().shr(7).and(1) > 0) {
            val proxyOne =
                SwordProxy.proxyOneArg(this, null, 46584) as SwordProxyResult
            if (proxyOne.isSupported) {
                return proxyOne.result as Long
            }
        }
        return 0
    }
}
