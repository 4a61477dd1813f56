/*
 * Common contract for parsers that turn a PlayerStyle into its config, or null.
 */
package com.tencent.qqmusic.openapisdk.playerui.parse

import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.StyleConfig

interface IPlayerStyleParse {
    fun parseStyle(style: PlayerStyle): StyleConfig?

    companion object
}
