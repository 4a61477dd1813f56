/*
 * Persists desk lyric styles in SimpleMMKV: each PlayerStyle is stored as JSON under its own key
 * built from its id, and a separate long entry records which id is current. saveStyle writes the
 * style's JSON and then records its id, so a later loadStyle with no argument reads the current id
 * and then that style's JSON. Every method first checks a bit in SwordSwitches.switches5; when it
 * is set and SwordProxy reports the call supported, the proxy's result is returned and the body
 * below is skipped.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV

object DeskLyricStylePreference {

    fun getCurrentStyleId(): Long {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[845].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 51566)
            if (swordProxy.isSupported) return swordProxy.result as Long
        }
        // -1 comes back when no style id has been saved yet; loadStyle then looks up the key
        // ending in _-1.
        return SimpleMMKV.mmkv.getLong(
            "PLAYER_CURRENT_DESK_LYRIC_STYLE_DATA",
            -1L
        );
    }

    /**
     * The default argument is evaluated at each call, so omitting id loads the style whose id
     * saveCurrentStyleId recorded last.
     */
    fun loadStyle(id: Long = getCurrentStyleId()): PlayerStyle? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[847].toInt() shr 6 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(id, this, 51583)
            if (swordProxy.isSupported) return (swordProxy.result as PlayerStyle?)
        }
        val str = SimpleMMKV.mmkv.getString(getStorageKey(id), null);
        // A missing or empty entry yields null; otherwise Gson decodes the stored JSON into the
        // result.
        if (TextUtils.isEmpty(str)) {
            MLog.i("DeskLyricStylePreference", "DeskLyricstyle data is null");
            return null;
        };
        return GsonHelper.fromJsonString(str!!, PlayerStyle::class.java);
    }

    fun getStorageKey(id: Long): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[846].toInt() shr 2 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(id, this, 51571)
            if (swordProxy.isSupported) return (swordProxy.result as String)
        }
        // E.g. id 7 gives PLAYER_CURRENT_DESK_LYRIC_STYLE_DATA_7, a different key from the plain
        // one that holds the current id.
        return "PLAYER_CURRENT_DESK_LYRIC_STYLE_DATA_" + id;
    }

    fun saveCurrentStyleId(deskLyricStyle: PlayerStyle) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[846].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(deskLyricStyle, this, 51569).isSupported
        ) return
        SimpleMMKV.mmkv.putLong(
            "PLAYER_CURRENT_DESK_LYRIC_STYLE_DATA",
            deskLyricStyle.id
        );
    }

    fun saveStyle(style: PlayerStyle?): DeskLyricStylePreference {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[845].toInt() shr 2 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(style, this, 51563)
            if (swordProxy.isSupported) return (swordProxy.result as DeskLyricStylePreference)
        }
        if (style == null) {
            MLog.i(
                "DeskLyricStylePreference",
                "clear PLAYER_CURRENT_DESK_LYRIC_STYLE_DATA"
            );
            return this;
        };
        val json = GsonHelper.objectToString(style)
        SimpleMMKV.mmkv.putString(
            getStorageKey(style.id),
            json
        );
        // The id is recorded after the JSON is written, so the id being made current already has
        // stored data.
        saveCurrentStyleId(style);
        return this;
    }

}
