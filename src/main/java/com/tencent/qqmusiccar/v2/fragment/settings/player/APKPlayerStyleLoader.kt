/*
 * Loads player styles, building the default from the follow-skin style data tagged with the
 * caller's `from` value. Configs are routed by style type: type 1 (logged as 2d) goes to the
 * injected parser, which defaults to `DefaultPlayerStyleParse`. Every other type goes to
 * `APKPlayerStyleParse`, which reads the style's unpacked files on disk.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.StyleConfig
import com.tencent.qqmusic.openapisdk.playerui.loader.IPlayerStyleLoader
import com.tencent.qqmusic.openapisdk.playerui.parse.DefaultPlayerStyleParse
import com.tencent.qqmusic.openapisdk.playerui.parse.IPlayerStyleParse
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleManagerUtil

class APKPlayerStyleLoader(
    private val parser: IPlayerStyleParse = DefaultPlayerStyleParse()
) : IPlayerStyleLoader {

    /**
     * Each loader holds its own instance, and it handles every style type except 1.
     */
    private val apkParser = APKPlayerStyleParse()

    override fun getDefaultStyle(from: Int): PlayerStyle {
        MLog.i(TAG, "getDefaultPlayerStyle($from)")
        return PlayerStyle.fromData(PlayerStyleManagerUtil.followSkinStyle).apply {
            this.from = from
        }
    }

    override fun getStyleConfig(playerStyle: PlayerStyle): StyleConfig? {
        return if (playerStyle.type == 1) {
            MLog.i(TAG, "2d player parser")
            parser.parseStyle(playerStyle)
        } else {
            apkParser.parseStyle(playerStyle)
        }
    }

    companion object {
        private const val TAG = "APKPlayerStyleLoader"
    }
}
