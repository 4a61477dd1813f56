/*
 * Looks up AssetInfo entries by name in a table built once from the text returned by
 * Util4File.readStringFromAsset("asset_info.json"). The table is created on first use through the
 * lazy assetInfoConfig, whose AssetInfoConfig constructor parses the JSON and fills a name-keyed
 * map; later lookups reuse that map. Null, empty or malformed JSON becomes an empty JSONObject, so
 * every lookup then returns null. Any method may first be answered by SwordProxy when its
 * SwordSwitches.switches6 bit is set.
 */
package com.tencent.qqmusicsdk.load_asset

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.storage.Util4File
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

object AssetConfigManager {

    fun getAssetInfo(name: String): AssetInfo? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[159].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(name, this, 57276)
            if (result.isSupported) return result.result as AssetInfo?
        }
        return config.getAssetInfoMap()[name]
    }

    /**
     * Kotlin's lazy is synchronized by default, so the table is built at most once; if the
     * initializer throws, the next access tries again.
     */
    private val assetInfoConfig = lazy {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[158].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 57265)
            if (result.isSupported) return@lazy result.result as AssetInfoConfig
        }
        AssetInfoConfig()
    }

    private val config: AssetInfoConfig
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[159].toInt() shr 2) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 57275)
                if (result.isSupported) return result.result as AssetInfoConfig
            }
            return assetInfoConfig.value
        }

    private fun parseJson(json: String?): JSONObject {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[160].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(json, this, 57287)
            if (result.isSupported) return result.result as JSONObject
        }
        try {
            // Null or empty text skips parsing; a parse error is logged and also falls through to
            // an empty object.
            if (!json.isNullOrEmpty()) return JSONObject(json)
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/load_asset/AssetConfigManager", "parseJson")
        }
        return JSONObject()
    }

    private class AssetInfoConfig {
        private val assetInfoMap = HashMap<String, AssetInfo>()

        init {
            val startTime = System.currentTimeMillis()
            val json = Util4File.readStringFromAsset("asset_info.json")
            // optJSONArray returns null when "asset" is missing or not an array, which makes len 0
            // below.
            val assetArray: JSONArray? = AssetConfigManager.parseJson(json).optJSONArray("asset")

            val len = assetArray?.length() ?: 0
            for (i in 0 until len) {
                // Entries that are not JSON objects are skipped.
                val assetObj = assetArray?.optJSONObject(i) ?: continue
                // Missing fields fall back to empty strings and a size of 0; a repeated name
                // overwrites the earlier entry, so the last one wins.
                val name = assetObj.optString("name", "")
                val url = assetObj.optString("url", "")
                val md5 = assetObj.optString("md5", "")
                val size = assetObj.optLong("size", 0)
                // Example: {"name":"a","url":"u","md5":"m","size":10} stores key a mapped to
                // AssetInfo(a, u, m, 10).
                assetInfoMap[name] = AssetInfo(name, url, md5, size)
            }
            MLog.i(
                        "AssetConfigManager",
                        "load asset_info cost = " + (System.currentTimeMillis() - startTime)
                    )
        }

        @Suppress("UNCHECKED_CAST")
        fun getAssetInfoMap(): HashMap<String, AssetInfo> {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[157].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 57263)
                if (result.isSupported) return result.result as HashMap<String, AssetInfo>
            }
            // Returns the map itself rather than a copy, so any change made by a caller is seen by
            // every later lookup.
            return assetInfoMap
        }
    }
}
