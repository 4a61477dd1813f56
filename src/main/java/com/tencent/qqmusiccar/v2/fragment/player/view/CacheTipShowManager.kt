/*
 * Process-wide gate that allows the local-playback auto-cache tip at most twice. Only calls that
 * return true are counted.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccommon.util.ApnManager

object CacheTipShowManager {
    private var showCount = 0

    /**
     * 播放本地歌曲时，如果不是wifi或已达到流量上限，
     * 提示用户自动缓存歌曲，提示2次后就不再提示
     */
    fun shouldShowCacheTip(): Boolean {
        if (showCount >= 2) {
            return false
        }
        // A tip is counted only during local playback when the network is not Wi-Fi or the traffic
        // limit has been reached.
        if (QQMusicServiceProxyHelper.isPlayLocal() && (!ApnManager.isWifiNetwork() || APKTrafficHelper.hasReachLimit())) {
            showCount += 1
            return true
        }
        return false
    }
}
