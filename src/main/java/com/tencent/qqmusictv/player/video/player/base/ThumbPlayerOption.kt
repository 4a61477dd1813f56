/*
 * Holds ThumbPlayer settings with defaults. As a data class, its equals, hashCode and toString are
 * generated over every constructor property, including the overridden mutable flags.
 */
package com.tencent.qqmusictv.player.video.player.base

data class ThumbPlayerOption(
    val tag: String? = null,
    val platform: Int = 0,
    val guid: String = "",
    override var isNeedSetAudioDisable: Boolean = false,
    override var isRequestAudioFocus: Boolean = true,
    val hostConfig: String? = null,
    val isUseSystemPlayer: Boolean = false,
    val decodeOption: Int = 2,
    override var isLoop: Boolean = false,
    override var needPlayWhenRequestFocusFailed: Boolean = true,
    val netProxyConfig: PlayerNetProxyConfig? = null
) : CommonPlayerOption()
