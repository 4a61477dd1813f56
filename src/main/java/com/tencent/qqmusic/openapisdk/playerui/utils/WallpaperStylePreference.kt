/*
 * Stores the current wallpaper PlayerStyle in SimpleMMKV as one Gson JSON string under a single
 * fixed key, and reads it back. saveStyle overwrites or clears that key and returns the object for
 * chaining. loadStyle returns the last saved style, or null when nothing is stored. Both methods
 * first check a switches5 bit and may return a SwordProxy result instead.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV

object WallpaperStylePreference {

    fun saveStyle(style: PlayerStyle?): WallpaperStylePreference {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[902].toInt() shr 5) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(style, this, 52022)
            if (proxy.isSupported) return proxy.result as WallpaperStylePreference
        }
        // Null clears the stored value by writing null, so a later loadStyle returns null.
        if (style == null) {
            MLog.i("WallpaperStylePreference", "clear PLAYER_CURRENT_WALLPAPER_STYLE_DATA")
            SimpleMMKV.mmkv.putString("PLAYER_CURRENT_WALLPAPER_STYLE_DATA", null)
        } else {
            val json = GsonHelper.objectToString(style)
            SimpleMMKV.mmkv.putString("PLAYER_CURRENT_WALLPAPER_STYLE_DATA", json)
        }
        return this
    }

    fun loadStyle(): PlayerStyle? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[902].toInt() shr 7) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 52024)
            if (proxy.isSupported) return proxy.result as PlayerStyle?
        }
        val json = SimpleMMKV.mmkv.getString("PLAYER_CURRENT_WALLPAPER_STYLE_DATA", null)
        // A missing string and an empty string both mean no saved style; this check is what makes
        // the later non-null assertion hold.
        if (TextUtils.isEmpty(json)) {
            MLog.i("WallpaperStylePreference", "style data is null")
            return null
        }
        return GsonHelper.fromJsonString(json!!, PlayerStyle::class.java)
    }
}
