/*
 * Persists player styles in SimpleMMKV as Gson JSON strings under fixed key names. The current
 * style uses one shared key, DIY styles use a key built from the type and style id, and raw style
 * data uses a key built from the id alone. The save methods return the object itself so calls can
 * be chained. Reads return null when the stored string is missing or empty.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusiccommon.SimpleMMKV

object PlayerStylePreference {

    fun saveCurrentStyle(playerStyle: PlayerStyle?): PlayerStylePreference {
        if (null == playerStyle) {
            MLog.i("PlayerStylePreference", "clear PLAYER_CURRENT_STYLE_DATA")
            // Storing null leaves getCurrentStyle nothing to parse, so it returns null afterward.
            SimpleMMKV.mmkv.putString("PLAYER_CURRENT_STYLE_DATA", null)
            return this
        }
        val styleJson = GsonHelper.objectToString(playerStyle)
        SimpleMMKV.mmkv.putString("PLAYER_CURRENT_STYLE_DATA", styleJson)
        return this
    }

    fun saveDiyStyle(type: Long, playerStyle: PlayerStyle): PlayerStylePreference {
        val styleJson = GsonHelper.objectToString(playerStyle)
        SimpleMMKV.mmkv
            .putString("PLAYER_CURRENT_STYLE_DATA_DIY_ID_${type}_${playerStyle.id}", styleJson)
        return this
    }

    fun getCurrentStyle(): PlayerStyle? {
        val styleJson = SimpleMMKV.mmkv.getString("PLAYER_CURRENT_STYLE_DATA", null)
        if (TextUtils.isEmpty(styleJson)) {
            MLog.i("PlayerStylePreference", "style data is null")
            return null
        }

        return GsonHelper.fromJsonString(styleJson, PlayerStyle::class.java)
    }

    fun getDiyStyle(type: Long, id: Long): PlayerStyle? {
        val styleJson = SimpleMMKV.mmkv.getString("PLAYER_CURRENT_STYLE_DATA_DIY_ID_${type}_${id}", null)
        if (TextUtils.isEmpty(styleJson)) {
            MLog.i("PlayerStylePreference", "style data is null for key: PLAYER_CURRENT_STYLE_DATA_DIY_ID_${type}_${id}")
            return null
        }
        // Unlike getCurrentStyle, parse failures here are caught, logged and turned into null.
        return try {
            GsonHelper.fromJsonString(styleJson, PlayerStyle::class.java)
        } catch (e: Exception) {
            MLog.e("PlayerStylePreference", "parse style data error", e)
            null
        }
    }

    fun getStyleData(id: Long): String? {
        return SimpleMMKV.mmkv.getString("PLAYER_CURRENT_STYLE_DATA_ID_" + id, null)
    }

    fun saveStyleData(id: Long, data: String?) {
        SimpleMMKV.mmkv.putString("PLAYER_CURRENT_STYLE_DATA_ID_" + id, data)
    }
}
