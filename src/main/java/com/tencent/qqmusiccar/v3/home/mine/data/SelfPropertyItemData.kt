/*
 * Holds one selectable entry: an integer type, its title and a changeable selection flag.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

data class SelfPropertyItemData(
    val type: Int,
    val title: String,
    var selected: Boolean = false
)
