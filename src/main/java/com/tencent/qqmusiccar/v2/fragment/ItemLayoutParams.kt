/*
 * Result of GridSpaceParamHelper's layout math: item width, column gap and column count.
 */
package com.tencent.qqmusiccar.v2.fragment

data class ItemLayoutParams(
    val itemWidth: Int,
    val columnSpacing: Int,
    val spanCount: Int
)
