/*
 * Holds a rank list's id and title, both mutable with defaults.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall.portrait

data class RankListTab(
    // 榜单id
    var id: Int = 0,
    var title: String = ""
)
