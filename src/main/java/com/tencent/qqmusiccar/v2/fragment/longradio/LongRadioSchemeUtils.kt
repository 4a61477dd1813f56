/*
 * Turns a scheme JSONObject into navigation to a long-radio page. Each public handler reads its
 * fields, logs them, and calls a private open* helper. That helper writes its values into the
 * caller's bundle, or into a new Bundle when none is given, and navigates through
 * NavControllerProxy. A handler returns true once navigation has been requested. It returns false
 * for an unknown key or missing params, and it catches any exception, logs it and returns false.
 * Because the helpers modify a non-null bundle in place, the caller's bundle gains these keys.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.activity.longradio.LongRadioListFragment
import com.tencent.qqmusiccar.v2.activity.longradio.LongRadioTopListFragment
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayTitleFragment
import org.json.JSONObject

object LongRadioSchemeUtils {
    /**
     * Chooses the destination page from firstType; secondType matters only when firstType is
     * positive.
     */
    private fun openTypeDetail(firstType: Int, secondType: Int, bundle: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[689].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(firstType, secondType, bundle), this, 5518).isSupported
        ) {
            return
        }
        // A RadioList scheme without a numeric id arrives here as 0, so it opens the all-types
        // page with the bundle unchanged.
        if (firstType <= 0) {
            NavControllerProxy.navigate(
                LongRadioAllTypeFragment::class.java,
                bundle
            )
        } else {
            NavControllerProxy.navigate(
                LongRadioTypeDetailFragment::class.java,
                (bundle ?: Bundle()).apply {
                    putInt("first_type", firstType)
                    putInt("second_type", secondType)
                }
            )
        }
    }

    /**
     * The ids are kept as strings and forwarded as they are, even when they are empty.
     */
    private fun openChannel(categoryId: String, channelId: String, bundle: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[689].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(categoryId, channelId, bundle), this, 5517).isSupported
        ) {
            return
        }
        NavControllerProxy.navigate(
            LongRadioChannelFragment::class.java,
            (bundle ?: Bundle()).apply {
                putString("categoryId", categoryId)
                putString("channelId", channelId)
            }
        )
    }

    private fun openModuleList(moduleId: Int, bundle: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[689].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(moduleId, bundle), this, 5515).isSupported
        ) {
            return
        }
        NavControllerProxy.navigate(
            LongRadioListFragment::class.java,
            (bundle ?: Bundle()).apply {
                putInt("moduleId", moduleId)
                // Module lists are tagged with type 2, and top lists below with type 1.
                putInt("type", 2)
            }
        )
    }

    private fun openTopList(id: Int, subId: Int, title: String, bundle: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[689].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, subId, title, bundle), this, 5516).isSupported
        ) {
            return
        }
        NavControllerProxy.navigate(
            LongRadioTopListFragment::class.java,
            (bundle ?: Bundle()).apply {
                // The topId from the scheme is stored under the key "id".
                putInt("id", id)
                putInt("subId", subId)
                putInt("type", 1)
                putString("title", title)
            }
        )
    }

    private fun openRecentPlay(tab: String, bundle: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[689].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tab, bundle), this, 5519).isSupported
        ) {
            return
        }

        NavControllerProxy.navigate(
            MineRecentPlayTitleFragment::class.java,
            (bundle ?: Bundle()).apply {
                // The mapping is exact and case-sensitive: "podcast" gives 5, "longradio" gives 4,
                // and "ALL" or any other value, such as "Podcast", gives 0.
                val index = when (tab) {
                    "podcast" -> 5
                    "longradio" -> 4
                    else -> 0   // "ALL"
                }
                putInt("index", index)
            }
        )
    }

    // 处理长音频分类频道的跳转页面
    fun handleCategoryChannelScheme(jsonObject: JSONObject, bundle: Bundle?): Boolean {
        val switches1 = SwordSwitches.switches1
        // If bit 0 of switches1[689] is set and SwordProxy supports the call, the proxy's Boolean
        // becomes the result.
        if (switches1 != null && (switches1[689].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(jsonObject, bundle), this, 5513)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return try {
            // JSONObject.optString returns an empty string for an absent key, so a scheme with no
            // categoryId still navigates, with an empty id.
            val categoryId = jsonObject.optString("categoryId") ?: ""
            val channelId = jsonObject.optString("channelId") ?: ""
            MLog.i(
                "LongRadioSchemeUtils",
                "handleLongAudioCategoryChannelScheme categoryId = $categoryId, channelId = $channelId"
            )
            // Reports success once navigation is requested; it does not check that either id is
            // non-empty.
            openChannel(categoryId, channelId, bundle)
            true
        } catch (e: Exception) {
            MLog.e(
                "LongRadioSchemeUtils", "handleLongAudioCategoryChannelScheme e = ${e.message}"
            )
            false
        }

    }

    // 处理长音频top list的跳转页面
    fun handleTopListScheme(jsonObject: JSONObject, bundle: Bundle?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[688].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(jsonObject, bundle), this, 5512)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return try {
            // A topId of "12" becomes 12, while an absent or non-numeric value becomes -1 and is
            // still navigated to.
            val topId = jsonObject.optString("topId")?.toIntOrNull() ?: -1
            val subId = jsonObject.optString("subId")?.toIntOrNull() ?: -1
            val title = jsonObject.optString("title") ?: ""
            MLog.i(
                "LongRadioSchemeUtils",
                "handleLongAudioTopListScheme topId = $topId, subId = $subId"
            )
            openTopList(topId, subId, title, bundle)
            true
        } catch (e: Exception) {
            MLog.e(
                "LongRadioSchemeUtils", "handleLongAudioTopListScheme e = ${e.message}"
            )
            false
        }
    }

    // 处理长音频/模块的跳转页面
    fun handleScheme(jsonObject: JSONObject, bundle: Bundle?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[689].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(jsonObject, bundle), this, 5514)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return try {
            // Dispatches on "key"; a missing or unrecognised key returns false and navigates
            // nowhere.
            when (jsonObject.optString("key")) {
                "RecentPlay" -> {
                    val params = jsonObject.optJSONObject("params")
                    if (params != null) {
                        // A params object without "tab" defaults to "ALL", which opens index 0.
                        val tab = params.optString("tab", "ALL") ?: "ALL"
                        MLog.i("LongRadioSchemeUtils", "handleLongRadioScheme RecentPlay tab = $tab")
                        openRecentPlay(tab, bundle)
                        true
                    } else {
                        false
                    }
                }
                "RadioList" -> {
                    val params = jsonObject.optJSONObject("params")
                    if (params != null) {
                        // Unlike the top-list handler, this one defaults to 0 rather than -1, so a
                        // missing id leads to the all-types page.
                        val type = params.optString("id")?.toIntOrNull() ?: 0
                        val secondType = params.optString("subId")?.toIntOrNull() ?: 0
                        MLog.i("LongRadioSchemeUtils", "handleLongRadioScheme RadioList subId = $secondType, id = $type")
                        openTypeDetail(type, secondType, bundle)
                        true
                    } else {
                        false
                    }
                }
                "ContentModuleList" -> {
                    val params = jsonObject.optJSONObject("params")
                    if (params != null) {
                        // The key is case-sensitive "ModuleID". If it is absent, or its value
                        // cannot be read as a number, moduleId is -1 and navigation still happens.
                        val moduleId = params.optInt("ModuleID", -1)
                        MLog.i("LongRadioSchemeUtils", "handleLongRadioScheme ContentModuleList moduleId = $moduleId")
                        openModuleList(moduleId, bundle)
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        } catch (e: Exception) {
            MLog.e(
                "LongRadioSchemeUtils", "handleLongRadioScheme e = ${e.message}"
            )
            false
        }

    }
}
