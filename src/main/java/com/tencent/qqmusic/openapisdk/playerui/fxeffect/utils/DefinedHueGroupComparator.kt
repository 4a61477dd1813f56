/*
 * Orders hue groups by size, so sorting with it puts smaller groups first.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils

/**
 * 都是预设色相分组，按每组的色点数量来排序
 */
class DefinedHueGroupComparator : Comparator<MutableList<*>> {

    override fun compare(first: MutableList<*>, second: MutableList<*>): Int {
        return compareValues(first.size, second.size)
    }
}
