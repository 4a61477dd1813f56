/*
 * Holds process-wide SDK state and forwards security setup. getApplication returns the stored
 * Application unless a proxy answers first. initSecurity hands the config to NFTSecurityManager
 * unless the proxy reports support for that call.
 */
package com.lordaren.nftsdk

import android.app.Application
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.security.NFTSecurityConfig
import com.lordaren.nftsdk.security.NFTSecurityManager
import kotlin.jvm.JvmStatic

/**
 * NFT SDK 公共入口
 *
 * 持有 [Application]，并暴露安全配置入口。
 */
object NFTManager {

    /**
     * Volatile so a write on one thread is visible to getApplication on any other.
     */
    @Volatile
    private var application: Application? = null

    @Volatile
    private var channel: String = ""

    @JvmStatic
    fun getApplication(): Application? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1334].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 55478)
            if (result.isSupported) {
                return result.result as Application?
            }
        }
        return application
    }

    @JvmStatic
    fun initSecurity(config: NFTSecurityConfig) {
        val switches5 = SwordSwitches.switches5
        // setConfig is skipped only when both conditions hold: bit 4 of switches5[1334] is set and
        // the proxy reports support.
        if (switches5 != null && (switches5[1334].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(config, null, 55477).isSupported
        ) {
            return
        }
        NFTSecurityManager.setConfig(config)
    }
}
