/*
 * Supplies the blank player style (id 1000) as the lyric default and tags it with the caller's
 * origin. StyleConfig parsing goes to an injectable parser that defaults to
 * DefaultLyricStyleParse.
 */
package com.tencent.qqmusic.openapisdk.playerui.loader

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.StyleConfig
import com.tencent.qqmusic.openapisdk.playerui.parse.DefaultLyricStyleParse
import com.tencent.qqmusic.openapisdk.playerui.parse.IPlayerStyleParse

public class DefaultLyricStyleLoader(
    private val parser: IPlayerStyleParse = DefaultLyricStyleParse()
) : IPlayerStyleLoader {
    companion object {
        private const val TAG = "DefaultLyricStyleLoader"
    }

    override fun getDefaultStyle(from: Int): PlayerStyle {
        MLog.i(TAG, "getDefaultDisplayPlayerStyle($from)")
        // This is the same id and name that DefaultPlayerStyleLoader returns. Only the parser
        // differs.
        return PlayerStyle(id = 1000, name = "空白播放器样式").apply {
            this.from = from
        }
    }

    override fun getStyleConfig(playerStyle: PlayerStyle): StyleConfig? {
        // A null return is passed through unchanged to the caller.
        return parser.parseStyle(playerStyle)
    }
}
