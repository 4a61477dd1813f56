/*
 * Reads one common setting from the plugin's JSON config into CommonCfgManager. applyConfig logs
 * the config and ignores a null one. Otherwise it stores next_day_report_range, falling back to
 * 5400 when the key is absent or not numeric. Each member first checks a bit of
 * SwordSwitches.switches7 and defers to SwordProxy when it applies.
 */
package com.lordaren.fireeye.lib.base

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.plugin.Plugin
import org.json.JSONObject

class CommCfgPlugin : Plugin() {
    override fun applyConfig(config: JSONObject?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[563].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(config, this, 71709).isSupported) {
            return
        }
        FireEyeLog.error(TAG, "[updateConfig] config=$config")
        config ?: return
        // For example, {} stores 5400, while {"next_day_report_range":3600} stores 3600.
        CommonCfgManager.nextDayReportRange = config.optInt(NEXT_DAY_REPORT_RANGE, 5400)
    }

    override val pluginName: String
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[563].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71711)
                if (result.isSupported) return result.result as String
            }
            return TAG
        }

    /**
     * Returns null unless the proxy supplies a list.
     */
    override fun enable(): List<String>? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[564].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 71713)
            if (result.isSupported) return result.result as List<String>?
        }
        return null
    }

    companion object {
        private const val TAG = "CommCfgPlugin"
        private const val NEXT_DAY_REPORT_RANGE = "next_day_report_range"
    }
}
