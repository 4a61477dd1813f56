/*
 * Collects device hardware information and reports it in the background. `init` sets the logger,
 * then launches IO work that builds the user cases chosen by `InitConfig.fetchInfoSwitch`. Webview
 * info is gathered on the main thread and kept apart from the rest until every case has run. The
 * two maps are then merged and passed to `RequestManager.sendReport` with the caller's result
 * listener.
 */
package com.tencent.qqmusic.geekbench

import com.tencent.qqmusic.geekbench.report.RequestManager
import com.tencent.qqmusic.geekbench.tools.GeekbenchLog
import com.tencent.qqmusic.geekbench.tools.GeekbenchScope
import com.tencent.qqmusic.geekbench.tools.InitConfig
import com.tencent.qqmusic.geekbench.usercase.CPUUserCase
import com.tencent.qqmusic.geekbench.usercase.HardwareUserCase
import com.tencent.qqmusic.geekbench.usercase.IHardwareInterface
import com.tencent.qqmusic.geekbench.usercase.MemoryUserCase
import com.tencent.qqmusic.geekbench.usercase.ScreenUserCase
import com.tencent.qqmusic.geekbench.usercase.WebviewUserCase
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object GeekbenchManager {
    /**
     * One instance held by the object and used for every report that `init` sends.
     */
    private val requestManager: RequestManager = RequestManager()

    private fun buildUserCases(config: InitConfig): ArrayList<IHardwareInterface> {
        // When bit 6 of this switch byte is set and the proxy reports support, the proxy's list
        // replaces the one built below.
        SwordSwitches.switches5?.let {
            if (it[1295].toInt() shr 6 and 0x01 > 0){
                val proxyResult = SwordProxy.proxyOneArg(config, this, 55167)
                if (proxyResult.isSupported) {
                    return proxyResult.result as ArrayList<IHardwareInterface>
                }
            }
        }
        // `HardwareUserCase` is always added. Bit 0x01 enables every optional case, and each other
        // bit enables one. For example, 0x06 adds CPU and memory, and 0x01 adds all four.
        return ArrayList<IHardwareInterface>().apply {
            add(
                HardwareUserCase(
                    deviceId = config.deviceId,
                    osType = config.osType.toString(),
                    channelID = config.channelId
                )
            )
            if (config.fetchInfoSwitch and 0x01 > 0 || config.fetchInfoSwitch and 0x02 > 0) {
                add(CPUUserCase())
            }
            if (config.fetchInfoSwitch and 0x01 > 0 || config.fetchInfoSwitch and 0x04 > 0) {
                add(MemoryUserCase(config.context))
            }
            if (config.fetchInfoSwitch and 0x01 > 0 || config.fetchInfoSwitch and 0x08 > 0) {
                add(WebviewUserCase(config.context))
            }
            if (config.fetchInfoSwitch and 0x01 > 0 || config.fetchInfoSwitch and 0x10 > 0) {
                add(ScreenUserCase(config.context))
            }
        }
    }

    /**
     * Init Geekbench and collect device info
     */
    fun init(config: InitConfig) {
        // If this switch bit is set and the proxy reports support, `init` returns without setting
        // the logger or collecting anything.
        SwordSwitches.switches5?.let {
            if (it[1295].toInt() shr 4 and 0x01 > 0){
                val proxyResult = SwordProxy.proxyOneArg(config, this, 55165)
                if (proxyResult.isSupported) {
                    return
                }
            }
        }
        // The logger is set before launching, so the background work logs through the caller's
        // listener.
        GeekbenchLog.setLogger(config.logListener)
        GeekbenchScope.launchIO {
            //split params to online and offline
            val onlineParams = HashMap<String, String>()
            val offlineParams = HashMap<String, String>()
            buildUserCases(config).forEach {
                    // The webview case's info is read on the main dispatcher and kept separate in
                    // `offlineParams`.
                    if (it is WebviewUserCase) {
                        withContext(Dispatchers.Main) {
                            offlineParams.putAll(it.getHardwareInfo())
                        }
                    } else {
                        onlineParams.putAll(it.getHardwareInfo())
                    }
            }
            //merge offline params into online params on the main thread
            runBlocking {
                withContext(Dispatchers.Main) {
                    // This runs after every case has finished, so a webview key that duplicates an
                    // online key overwrites the online value.
                    onlineParams.putAll(offlineParams)
                }
            }
            //send report
            requestManager.sendReport(onlineParams, config.resultListener)
        }
    }
}
