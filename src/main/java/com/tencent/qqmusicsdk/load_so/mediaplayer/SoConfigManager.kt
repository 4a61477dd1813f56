/*
 * Reads the per-ABI library descriptions bundled as assets and exposes them both as a
 * name-to-SoInfo map and as a raw JSON map. Each dataset lives in a private holder created lazily
 * on first access. The holder's init reads the asset, parses it with parseJson and keeps only the
 * section keyed by SoLoaderConfigImpl.cpuAbi, so later calls reuse the parsed result. Every method
 * and property getter first checks a bit of SwordSwitches.switches6 and returns SwordProxy's
 * result when the proxy reports the call as supported.
 */
package com.tencent.qqmusicsdk.load_so.mediaplayer

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusicsdk.load_so.SoInfo
import org.json.JSONObject

object SoConfigManager {

    /**
     * by lazy defers reading the asset until the first getSoInfoMap or getSoMap call. The default
     * lazy mode is synchronized, so concurrent first calls build only one instance.
     */
    private val mSoInfoConfig by lazy { SoInfoConfig() }
    private val mSoMapConfig by lazy { SoMapConfig() }

    fun getSoInfoMap(): HashMap<String, SoInfo> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[396].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59172)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as HashMap<String, SoInfo>
            }
        }
        return getSoInfoConfig().soInfoMap
    }

    fun getSoMap(): JSONObject? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[396].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59173)
            if (result.isSupported) {
                return result.result as JSONObject?
            }
        }
        return getSoMapConfig().soMap
    }

    private fun getSoInfoConfig(): SoInfoConfig {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[396].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59169)
            if (result.isSupported) {
                return result.result as SoInfoConfig
            }
        }
        return mSoInfoConfig
    }

    private fun getSoMapConfig(): SoMapConfig {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[396].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59170)
            if (result.isSupported) {
                return result.result as SoMapConfig
            }
        }
        return mSoMapConfig
    }

    /**
     * This never returns null: null, empty or malformed text all give an empty JSONObject, so the
     * callers' optJSONArray and optJSONObject calls return null instead of throwing.
     */
    private fun parseJson(json: String?): JSONObject {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[396].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(json, this, 59176)
            if (result.isSupported) {
                return result.result as JSONObject
            }
        }
        try {
            if (json.isNullOrEmpty()) {
                return JSONObject()
            }
            return JSONObject(json)
        } catch (exception: Exception) {
            MethodCallLogger.logException(exception, "com/tencent/qqmusicsdk/load_so/mediaplayer/SoConfigManager", "parseJson")
        }
        return JSONObject()
    }

    private class SoInfoConfig {
        /**
         * The map is filled once in init and returned as the same mutable HashMap, so a caller's
         * changes are seen by every later caller.
         */
        val soInfoMap: HashMap<String, SoInfo> = HashMap()
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[384].toInt() shr 5) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 59078)
                    if (result.isSupported) {
                        @Suppress("UNCHECKED_CAST")
                        return result.result as HashMap<String, SoInfo>
                    }
                }
                return field
            }

        init {
            val loaderConfigImpl = SoLoaderConfigImpl
            val parseTime = System.currentTimeMillis()
            val json = Util4File.readStringFromAsset("so_info.json")
            // The top-level keys are ABI names, each mapping to an array. A missing ABI gives null
            // and a count of 0, which leaves the map empty.
            val cpuJson = SoConfigManager.parseJson(json).optJSONArray(loaderConfigImpl.cpuAbi)
            val count = cpuJson?.length() ?: 0
            for (i in 0 until count) {
                // Array elements that are not JSON objects are skipped.
                val item = cpuJson?.optJSONObject(i) ?: continue
                // Missing fields default to empty strings and a size of 0. A later item with the
                // same name replaces an earlier one, and items without a name all share the empty
                // key.
                val soName = item.optString("name", "")
                val soUrl = item.optString("url", "")
                val soMd5 = item.optString("md5", "")
                val soSize = item.optLong("size", 0L)
                soInfoMap[soName] = SoInfo(soName, soUrl, soMd5, soSize)
            }
            loaderConfigImpl.log("load so_info cost = ${System.currentTimeMillis() - parseTime}")
        }
    }

    private class SoMapConfig {
        var soMap: JSONObject? = null
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && (switches6[391].toInt() and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 59129)
                    if (result.isSupported) {
                        return result.result as JSONObject?
                    }
                }
                return field
            }
            private set

        init {
            val loaderConfigImpl = SoLoaderConfigImpl
            loaderConfigImpl.log("cpu = ${loaderConfigImpl.cpuAbi}")
            val parseTime = System.currentTimeMillis()
            val json = Util4File.readStringFromAsset("SoMap.json")
            // Only the object under the current ABI is kept. If the asset lacks that key, or
            // parsing fell back to an empty object, soMap stays null.
            soMap = SoConfigManager.parseJson(json).optJSONObject(loaderConfigImpl.cpuAbi)
            loaderConfigImpl.log("read SoMap cost = ${System.currentTimeMillis() - parseTime}")
        }
    }
}
