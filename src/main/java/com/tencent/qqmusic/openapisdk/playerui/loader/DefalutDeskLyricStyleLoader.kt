/*
 * Gives a fixed default desk lyric style (id 1, minVersion 8000, type 1) tagged with the caller's
 * origin. It hands config parsing to an injectable parser, which defaults to
 * DefaultLyricStyleParse.
 */
package com.tencent.qqmusic.openapisdk.playerui.loader

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.StyleConfig
import com.tencent.qqmusic.openapisdk.playerui.parse.DefaultLyricStyleParse
import com.tencent.qqmusic.openapisdk.playerui.parse.IPlayerStyleParse

class DefalutDeskLyricStyleLoader(
    private val parser: IPlayerStyleParse = DefaultLyricStyleParse()
) : IPlayerStyleLoader {
    companion object {
        private const val TAG = "DefalutLyricStyleLoader"
    }

    override fun getDefaultStyle(from: Int): PlayerStyle {
        MLog.i(TAG, "getDefaultDeskLyricStyle($from)")
        // The origin is set after construction through apply, because the constructor call here
        // does not take it.
        return PlayerStyle(id = 1, name = "默认样式", minVersion = 8000, type = 1).apply {
            this.from = from
        }
    }

    override fun getStyleConfig(playerStyle: PlayerStyle): StyleConfig? {
        // The result is whatever the parser returns, and it may be null.
        return parser.parseStyle(playerStyle)
    }
}
