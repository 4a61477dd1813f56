package com.tencent.qqmusiccar.v2.utils

/**
 * Maps a colour taken from a cover to the pair of colours a page is drawn with.
 */
interface IDefineMagicColor {
    /**
     * Returns the darker and the brighter colour for [color]; a definition without a mapping of
     * its own keeps the colour for both.
     */
    fun getMagicColor(color: Int): Pair<Int, Int> = Pair(color, color)
}
