/*
 * Reads and writes string values in the "SP_SEARCH_HISTORY_LIST" preferences file, obtained
 * through SPBridgeProxy, and lets SwordProxy take over either call.
 */
package com.tencent.qqmusiccommon.appconfig

import android.content.Context
import com.tencent.qqmusic.qplayer.core.player.proxy.SPBridgeProxy
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object SearchPreference {

    private val historyPrefs = SPBridgeProxy.getSharedPreferences("SP_SEARCH_HISTORY_LIST", Context.MODE_PRIVATE)

    /**
     * One editor is created with the object and reused by every putString. Each call applies at
     * once, so no edit stays pending between calls, and apply writes to disk in the background.
     */
    private val historyEditor = historyPrefs.edit()

    fun getString(key: String, defaultValue: String): String? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[368].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, defaultValue), this, 2948)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // Returns defaultValue when the key is absent.
        return historyPrefs.getString(key, defaultValue)
    }

    fun putString(key: String, value: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[368].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, value), this, 2949).isSupported
        ) {
            return
        }
        historyEditor.putString(key, value)
        historyEditor.apply()
    }

}
