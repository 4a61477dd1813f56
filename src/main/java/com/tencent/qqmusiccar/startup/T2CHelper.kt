/*
 * Sets up the T2C library at startup. init() turns off timing, turns on global conversion, sends
 * T2C logging to MLog, and then disables each layout name listed in a JSON config cached in MMKV.
 * sampleRate and t2cSwitchEnable are read from MMKV only once, when the object is first accessed.
 */
package com.tencent.qqmusiccar.startup

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.t2c.ILogInterface
import com.tencent.qqmusic.t2c.T2CConfig
import com.tencent.qqmusiccommon.SimpleMMKV
import org.json.JSONObject

object T2CHelper {
    private val mmkv = SimpleMMKV.mmkv
    private val sampleRate = mmkv.getInt("KEY_T2C_SAMPLE_RATE", 0)
    private var t2cSwitchEnable = mmkv.getBoolean("KEY_T2C_SWITCH", true)

    fun init() {
        T2CConfig.apply {
            isTimingEnabled = false
            isGlobalEnabled = true
            // 设置自定义的日志实现
            logger = logInterface
            if (isGlobalEnabled) {
                loadDisabledLayouts()
            }
        }
    }

    /**
     * 解析MMKV拿到禁止t2c转化的layoutName
     */
    private fun loadDisabledLayouts() {
        try {
            val cachedJson = mmkv.getString("BOOT_T2C_CONFIGS", null)
            // A missing key gives null and parsing is skipped. Malformed JSON throws, the catch
            // below logs it, and no layouts are disabled.
            val jsonObject = cachedJson?.let { JSONObject(it) }
            // optJSONArray gives null when the key is absent or is not an array. For
            // {"disableLayout":["a","b"]} it calls disableLayout("a") and then disableLayout("b").
            jsonObject?.optJSONArray("disableLayout")
                ?.let {
                    for (index in 0 until it.length()) {
                        val disableLayoutName = it.get(index)?.toString()
                        disableLayoutName?.let { name ->
                            MLog.i("T2CHelper", "disable $name")
                            T2CConfig.disableLayout(name)
                        }
                    }
                }
        } catch (e: Exception) {
            MLog.e("T2CHelper", e)
        }
    }

    /**
     * init() installs this as T2CConfig.logger; i and e pass straight through to MLog.
     */
    private val logInterface = object : ILogInterface {
        override fun i(tag: String, msg: String) {
            MLog.i(tag, msg)
        }

        override fun e(tag: String, e: Throwable) {
            MLog.e(tag,e)
        }

        override fun reportCost(layoutName: String, className: String, type: String, costTime: Long) {
            // Cost is not reported.
        }
    }


}
