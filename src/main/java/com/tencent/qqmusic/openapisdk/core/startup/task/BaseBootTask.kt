/*
 * Base for SDK boot tasks that gives each task a timeout of 2000 and lazy access to the SDK's
 * InitConfig and its Context. Each property getter first lets SwordProxy supply the value when its
 * switch bit is set; otherwise it reads a lazy that resolves once and then caches. context is
 * derived from initConfig, so OpenApiSDK.initConfig must be set before a task reads either
 * property. By default a task runs in all processes, with priority 0 and wait false.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import android.content.Context
import com.tencent.bootloader.Task
import com.tencent.qqmusic.openapisdk.core.InitConfig
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

abstract class BaseBootTask(name: String, wait: Boolean = false, process: String = "ALL_PROCESS", priority: Int = 0) :
    Task(name, wait, process, priority) {
    init {
    setTimeOut(2000)
    }

    /**
     * The lazy caches whatever it returns, a proxy result included, while the getter's own proxy
     * check is made again on every access.
     */
    private val initConfigLazy = lazy {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1211].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 43291)
            if (result.isSupported) {
                return@lazy result.result as InitConfig
            }
        }
        OpenApiSDK.initConfig

    }
    val initConfig: InitConfig
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1213].toInt() and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 43305)
                if (result.isSupported) {
                    return result.result as InitConfig
                }
            }
            return initConfigLazy.value
        }

    private val contextLazy = lazy {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1211].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 43289)
            if (result.isSupported) {
                return@lazy result.result as Context
            }
        }
        initConfig.context
    }
    open val context: Context
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1213].toInt() shr 2 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 43307)
                if (result.isSupported) {
                    return result.result as Context
                }
            }
            return contextLazy.value
        }

    companion object
}
