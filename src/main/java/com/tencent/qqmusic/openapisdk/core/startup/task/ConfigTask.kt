/*
 * Boot task whose run starts ConfigRefreshManager through initManager; when the switch bit is set
 * and SwordProxy supports the call, the proxy handles run instead.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.openapisdk.core.config.ConfigRefreshManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 远程配置初始化
 */
class ConfigTask :
    BaseBootTask("ConfigTask") {
    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1214].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 43316).isSupported) {
            return
        }
        ConfigRefreshManager
            .initManager()
    }
}
