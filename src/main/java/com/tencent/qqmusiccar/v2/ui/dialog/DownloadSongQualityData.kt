/*
 * One download quality choice: quality code, size, badge icons and selection flags.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

data class DownloadSongQualityData(
    val quality: Int,
    var size: Long,
    var icons: List<Int> = listOf(0, 0), //     0       1
//                                 绿钻图   付费图
    var hasSong: Boolean = false,
    var defaultSelected: Boolean = false,
)
