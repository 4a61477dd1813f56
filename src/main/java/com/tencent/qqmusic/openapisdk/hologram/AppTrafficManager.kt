/*
 * Collects byte counts from a matrix TrafficPlugin and passes their sum to
 * TrafficManager.onAppTrafficCollected about every 60 seconds. initTraffic builds the plugin,
 * attaches a listener and starts it, then launches an endless IO coroutine. Each round the
 * coroutine reads maps 0 and 1, adds their summed values to bytesType0 and bytesType1, calls g and
 * reports the combined total. The two counters are shared state that is cleared only after a
 * positive total is reported.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.app.Application
import com.tencent.matrix.plugin.Plugin
import com.tencent.matrix.plugin.PluginListener
import com.tencent.matrix.traffic.TrafficConfig
import com.tencent.matrix.traffic.TrafficPlugin
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.network.traffic.TrafficManager
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches.switches4
import kotlinx.coroutines.delay

object AppTrafficManager {

    private var bytesType0 = 0L
    private var bytesType1 = 0L
    private var plugin: TrafficPlugin? = null

    fun initTraffic(context: Application) {
        if ((switches4 != null && switches4!![1258].toInt() shr 3 and 1 > 0)) {
            if (SwordProxy.proxyOneArg(context, this, 43668).isSupported) return
        }
        MLog.d("AppTrafficManager", "[initTraffic], context: $context")
        // The plugin is stored in the field before startTrafficCollector runs. The loop reads it
        // through plugin?, so while it is null every round adds 0.
        plugin = TrafficPlugin(TrafficConfig(true, true, false, false).apply {
            a("libmmkv.so")
        })
        plugin?.c(context, object : PluginListener {
            override fun a(plugin: Plugin?) {
                if ((switches4 != null && switches4!![1255].toInt() shr 6 and 1 > 0)) {
                    if (SwordProxy.proxyOneArg(plugin, this, 43647).isSupported) return
                }
            }

            override fun b(plugin: Plugin?) {
                if ((switches4 != null && switches4!![1255].toInt() shr 7 and 1 > 0)) {
                    if (SwordProxy.proxyOneArg(plugin, this, 43648).isSupported) return
                }
            }
        })
        plugin?.f()
        startTrafficCollector()
    }

    private fun startTrafficCollector() {
        if ((switches4 != null && switches4!![1259].toInt() shr 4 and 1 > 0)) {
            if (SwordProxy.proxyOneArg(null, this, 43677).isSupported) return
        }
        // 启动一个协程
        AppScope.launchIO {
            // The loop never exits on its own. Its only suspension point is the delay at the end
            // of each round.
            while (true) {
                // 采集
                val u0 = plugin?.h(0)
                val u1 = plugin?.h(1)
                // 计算总量，存储数据
                bytesType0 += sumBytes(u0)
                bytesType1 += sumBytes(u1)
                plugin?.g()
                // 汇报，需要务必完成后清理
                val total = bytesType0 + bytesType1
                // The counters are reset only after onAppTrafficCollected returns. A total of 0 or
                // less skips both the report and the reset.
                if (total > 0) {
                    TrafficManager.onAppTrafficCollected(total)
                    bytesType0 = 0
                    bytesType1 = 0
                }
                // 等待后继续
                delay(60 * 1000)
            }
        }
    }

    private fun sumBytes(map: java.util.HashMap<String, String>?): Long {
        if ((switches4 != null && switches4!![1259].toInt() shr 7 and 1 > 0)) {
            val proxyResult = SwordProxy.proxyOneArg(map, this, 43680)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        if (map == null) return 0L
        var sum = 0L
        // Only the values are summed, each parsed as a Long. A non-numeric value counts as 0, so
        // {"a":"100","b":"x"} sums to 100.
        map.forEach { (key, value) ->
            sum += value.toLongOrNull() ?: 0
        }
        return sum
    }

}
