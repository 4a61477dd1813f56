/*
 * Holds an integer state, kept private, with a main and sub title.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

data class MineCommonStateData(
    private val state: Int,
    val mainTitle: String,
    val subTitle: String,
)
