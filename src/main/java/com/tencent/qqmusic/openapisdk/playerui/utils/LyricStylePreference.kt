/*
 * Keeps a single lyric style as JSON under one fixed SimpleMMKV key, unlike the per-id storage
 * used for desk lyrics. saveStyle overwrites or clears that key and returns the object for
 * chaining, and loadCurrentStyle decodes it back. Both first check a SwordSwitches bit and return
 * the SwordProxy result when the proxy reports the call supported.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV

object LyricStylePreference {

    fun loadCurrentStyle(): PlayerStyle? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[849].toInt() shr 4 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 51597)
            if (swordProxy.isSupported) return (swordProxy.result as PlayerStyle?)
        }

        val str = SimpleMMKV.mmkv.getString("PLAYER_CURRENT_LYRIC_STYLE_DATA", null);
        // This covers both a key that was never written and one cleared by saveStyle(null).
        if (TextUtils.isEmpty(str)) {
            MLog.i("LyricStylePreference", "style data is null");
            return null;
        };
        return GsonHelper.fromJsonString(str!!, PlayerStyle::class.java);
    }

    fun saveStyle(style: PlayerStyle?): LyricStylePreference {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[848].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(style, this, 51588)
            if (swordProxy.isSupported) return (swordProxy.result as LyricStylePreference);
        }
        val kotlinStyle = style
        if (kotlinStyle == null) {
            MLog.i("LyricStylePreference", "clear PLAYER_CURRENT_LYRIC_STYLE_DATA");
            // A null style writes null to the key, so the next loadCurrentStyle logs and returns
            // null.
            SimpleMMKV.mmkv
                .putString("PLAYER_CURRENT_LYRIC_STYLE_DATA", null);
            return this;
        };
        val json = GsonHelper.objectToString(kotlinStyle)
        SimpleMMKV.mmkv.putString(
            "PLAYER_CURRENT_LYRIC_STYLE_DATA",
            json
        );
        return this;
    }

}
