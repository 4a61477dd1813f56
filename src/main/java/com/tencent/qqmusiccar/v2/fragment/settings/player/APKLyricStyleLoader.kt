/*
 * Builds the default lyric style from the follow-player style data, tags it with the caller's
 * `from` value and fixes `style` at 31. Configs come from the injected parser, which is a
 * `DefaultLyricStyleParse` unless one is passed in.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.StyleConfig
import com.tencent.qqmusic.openapisdk.playerui.loader.IPlayerStyleLoader
import com.tencent.qqmusic.openapisdk.playerui.parse.DefaultLyricStyleParse
import com.tencent.qqmusic.openapisdk.playerui.parse.IPlayerStyleParse
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleManagerUtil

class APKLyricStyleLoader(
    private val parser: IPlayerStyleParse = DefaultLyricStyleParse()
) : IPlayerStyleLoader {
    override fun getDefaultStyle(from: Int): PlayerStyle {
        MLog.i("DiskPlayerStyleLoader", "getDefaultLyricStyle($from)")
        return PlayerStyle.fromData(PlayerStyleManagerUtil.followPlayerStyle).apply {
            this.from = from
            // This overrides whatever style value the stored follow-player data carried.
            style = 31
        }
    }

    override fun getStyleConfig(playerStyle: PlayerStyle): StyleConfig? {
        return parser.parseStyle(playerStyle)
    }

    companion object
}
