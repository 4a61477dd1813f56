/*
 * Clears the CGI DNS cache only if the network is available; otherwise it does nothing until
 * BackupIpStrategy schedules it again.
 */
package com.tencent.qqmusicplayerprocess.network.dns.strategy

import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager
import xs.Logger
import com.tencent.qqmusicsdk.network.NetworkChecker

/**
 * 网络可用时重置http dns缓存
 */
internal object DnsCacheResetTask : Runnable {
    override fun run() {
        if (NetworkChecker.isNetworkAvailable()) {
            Logger.instance.info("BackupIpStrategy", "[checkNet] network http dns reset")
            CgiDnsManager.clearCache(true)
        }
    }
}
