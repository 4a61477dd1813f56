/*
 * Defines what a native-library loader is given: the Android context, a CPU ABI string, an
 * optional JSON map of bundled libraries, a SoInfo lookup by name, and overridable hooks for
 * logging, skipping a load route and gating downloads. Each open hook first checks a bit of
 * SwordSwitches.switches6, and if SwordProxy reports the call as supported, the proxy's outcome
 * replaces the default body.
 */
package com.tencent.qqmusicsdk.load_so

import android.content.Context
import android.util.Log
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject

abstract class SoLoaderConfig {

    abstract val context: Context

    abstract val cpuAbi: String

    /**
     * Holds one JSON object per library name; SoSystemLoader.loadFromApk reads the md5 and size
     * from the entry for a name, and a null map makes that route return false.
     */
    abstract val soMap: JSONObject?

    abstract fun getSoInfo(soName: String): SoInfo?

    /**
     * 日志，供外部重写
     * @param msg 日志内容
     * @param level 日志级别："D"、"I"、"W"、"E"
     */
    @JvmOverloads
    open fun log(msg: String?, level: String = "I", e: Throwable? = null) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[328].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(msg, level, e), this, 58630).isSupported) {
            return
        }
        // Any level other than these four strings writes nothing, so a typo such as "e" silently
        // drops the message.
        when (level) {
            "D" -> Log.d("SO_LOADER", msg, e)
            "I" -> Log.i("SO_LOADER", msg, e)
            "W" -> Log.w("SO_LOADER", msg, e)
            "E" -> Log.e("SO_LOADER", msg, e)
        }
    }

    /**
     * 返回true，则跳过当前的加载方式，可以供外部按需控制
     */
    open fun shouldSkip(soName: String): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[328].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(soName, this, 58627)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return false
    }

    /**
     * 是否可以下载
     */
    open fun canDownload(info: SoInfo): CanDownloadResult {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[328].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(info, this, 58628)
            if (result.isSupported) {
                return result.result as CanDownloadResult
            }
        }
        // The no-argument CanDownloadResult is the default, and its enable flag decides whether
        // SoSystemLoader.loadFromNet starts a download.
        return CanDownloadResult()
    }

    companion object
}
