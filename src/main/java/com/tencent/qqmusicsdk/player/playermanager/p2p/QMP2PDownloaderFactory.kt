/*
 * Builds P2P downloaders: getDownloader ignores its platform argument on the normal path and
 * passes AudioStreamP2PController's current downloader type to createDownloader, which maps it to
 * a concrete instance. Both methods let SwordProxy supply the result instead when a
 * SwordSwitches.switches7 bit is set and the proxy reports support.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object QMP2PDownloaderFactory {
    private fun createDownloader(type: QMP2PDownloaderType): IQMP2PDownloader {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[174].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(type, this, 68596);
            if (result.isSupported) {
                return result.result as IQMP2PDownloader
            }
        }
        // Used as an expression, this when must cover every QMP2PDownloaderType value, so a new
        // type fails to compile until it gets a branch here.
        return when (type) {
            QMP2PDownloaderType.TP2P -> {
                QMTP2PDownloader()
            }

        }
    }

    fun getDownloader(platform: Int): IQMP2PDownloader {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[174].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(platform, this, 68597);
            if (result.isSupported) {
                return result.result as IQMP2PDownloader
            }
        }
        return QMP2PDownloaderFactory.createDownloader(AudioStreamP2PController.qmP2PDownloaderType);
    }
}
