/*
 * Immutable tab description; equality over every field drives the adapter's content diff.
 */
package com.tencent.qqmusiccar.v2.activity.home

data class Tab(
    val tabViewType: Int = 0,
    val tabName: String = "",
    val tabLogo: String = "",
    val tabPageIndex: TabPageIndex = TabPageIndex.RECOMMEND,
    val tabSelectedLogo: String = "",
)
