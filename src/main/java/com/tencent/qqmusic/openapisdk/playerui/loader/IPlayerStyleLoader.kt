/*
 * Contract for a style loader: it gives a default PlayerStyle for an origin and a parsed
 * StyleConfig, which may be null.
 */
package com.tencent.qqmusic.openapisdk.playerui.loader

import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.StyleConfig

public interface IPlayerStyleLoader {
    public fun getDefaultStyle(from: Int): PlayerStyle
    public fun getStyleConfig(playerStyle: PlayerStyle): StyleConfig?
}
