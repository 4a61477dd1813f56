/*
 * Supplies the blank player style (id 1000) as the default and tags it with the caller's origin.
 * Parsing goes to an injectable parser that defaults to DefaultPlayerStyleParse.
 */
package com.tencent.qqmusic.openapisdk.playerui.loader

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.StyleConfig
import com.tencent.qqmusic.openapisdk.playerui.parse.DefaultPlayerStyleParse
import com.tencent.qqmusic.openapisdk.playerui.parse.IPlayerStyleParse

public class DefaultPlayerStyleLoader(
    private val parser: IPlayerStyleParse = DefaultPlayerStyleParse()
) : IPlayerStyleLoader {
    companion object {
        private const val TAG = "DiskPlayerStyleLoader"
    }

    override fun getDefaultStyle(from: Int): PlayerStyle {
        MLog.i(TAG, "getDefaultDisplayPlayerStyle($from)")
        // The origin is set after construction through apply.
        return PlayerStyle(id = 1000, name = "空白播放器样式").apply {
            this.from = from
        }
    }

    override fun getStyleConfig(playerStyle: PlayerStyle): StyleConfig? {
        // A null return from the parser means no config is available.
        return parser.parseStyle(playerStyle)
    }
}
