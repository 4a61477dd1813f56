/*
 * Holds a list of entries with a default item height of 10 dp converted to pixels and a left-top
 * rounding flag, all changeable.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusiccar.v2.ext.dpToPxInt

data class SelfSubPropertyListWrapper(
    var list: List<SelfPropertyItemData> = listOf(),
    var defaultItemHeight: Int = 10.dpToPxInt(),
    var isLeftTopRound: Boolean = false
)
