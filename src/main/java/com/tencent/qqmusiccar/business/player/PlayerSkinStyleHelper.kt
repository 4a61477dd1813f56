package com.tencent.qqmusiccar.business.player

import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle

/**
 * DIY record-player style: the style carries a "recordStyle" option whose extra names the lottie
 * files of the record base and pointer.
 */
fun PlayerStyle.isRecordStyle(): Boolean {
    return getOptionConfig("recordStyle") != null
}

/**
 * Style whose skin (lottie) files come from its downloaded style directory instead of the app's
 * assets.
 */
fun PlayerStyle.isFileSkinStyle(): Boolean {
    return !styleConfig?.files.isNullOrEmpty()
}

/**
 * Styles drawn on a plain white background instead of the colour-tinted mask: the light (not
 * dark-skin) card style.
 */
fun isPlainBackgroundStyle(style: PlayerStyle?): Boolean {
    return style != null && style.isNonDarkSkinCard()
}

/**
 * Pages whose collect icon keeps its own colours instead of taking the style's highlight colour:
 * the home mini player and the desk lyric.
 */
fun isUntintedPage(page: PlayerPage?): Boolean {
    return page != null && (page.isHome() || page.isDeskLyric())
}
