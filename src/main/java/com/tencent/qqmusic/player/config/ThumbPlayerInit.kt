/*
 * Sets up the ThumbPlayer engine. init writes three global options into TPConfig and starts the
 * engine with the application context. Only on the first pass does it attach a ThumbPlayerLog
 * listener and, outside low-memory mode, create the P2P downloader. The shared initialized flag
 * records that pass and is returned by getInitialized. Both functions first test a bit in
 * SwordSwitches.switches5; when it is set and SwordProxy supports the call, they return the
 * proxy's result instead.
 */
package com.tencent.qqmusic.player.config

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.p2p.MediaStreamP2PHelper
import com.tencent.qqmusic.player.log.ThumbPlayerLog
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.thumbplayer.api.manager.TPMgr
import com.tencent.thumbplayer.api.optionalparam.TPOptionalParam
import com.tencent.thumbplayer.common.config.TPConfig
import java.util.concurrent.atomic.AtomicBoolean

object ThumbPlayerInit {

    // 是否已初始化 ThumbPlayer
    internal var initialized: AtomicBoolean = AtomicBoolean(false)
    /**
     * Returns the shared AtomicBoolean itself rather than its current value, so a caller holding
     * it sees later changes.
     */
    fun getInitialized(): AtomicBoolean {
        val switcher: ByteArray?  = SwordSwitches.switches5
        if(switcher != null && switcher[393].toInt() shr 6 and 0b1 > 0){
        val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 47951)
        if(proxyResult.isSupported) return proxyResult.result as AtomicBoolean
}
        return initialized
    }
    

    // 初始化 ThumbPlayer
    fun init() {
        val switcher: ByteArray?  = SwordSwitches.switches5
        if(switcher != null && switcher[393].toInt() shr 7 and 0b1 > 0){
        val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 47952)
        if(proxyResult.isSupported) return
}
        // Exceptions are logged here and never reach the caller; a failure before the
        // compareAndSet leaves initialized false.
        runCatching {
            MLog.i("ThumbPlayerInit", "ThumbPlayerInit init")

            val tpConfListener = ThumbPlayerLog()
            // These options are added on every call, before initThumbPlayer runs.
            TPConfig.addConfig(
                TPOptionalParam.buildInt(
                    "tp_mgr_config_key_before_int_platform",
                    5810303
                )
            )
            TPConfig.addConfig(
                TPOptionalParam.buildBoolean(
                    "tp_mgr_config_key_global_bool_enable_playing_quality_report",
                    false
                )
            )
            TPConfig.addConfig(
                TPOptionalParam.buildBoolean(
                    "tp_mgr_config_key_global_bool_enable_new_loopback",
                    true
                )
            )
            TPMgr.initThumbPlayer(UtilContext.getContext())
            // Only the first call to reach this point attaches the listener. Later or concurrent
            // calls skip the block, although initThumbPlayer above still runs each time.
            if (initialized.compareAndSet(false, true)) {
                TPMgr.setLogListener(tpConfListener)
                //非低内存模式下提前初始化加载服务
                if (!Global.getInitConfig().lowMemoryMode) {
                    MediaStreamP2PHelper.getQMP2PDownloader()
                }
            }
        }.onFailure {
            MethodCallLogger.logException(it, "com/tencent/qqmusic/player/config/ThumbPlayerInit", "init")
            MLog.e("ThumbPlayerInit", "[init] e = ${it.message}")
        }
    }
}
