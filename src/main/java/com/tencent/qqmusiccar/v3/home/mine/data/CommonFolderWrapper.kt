/*
 * Pairs a folder with an integer type that only this class can read.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusic.common.pojo.FolderInfo

data class CommonFolderWrapper (
    private val type: Int,
    val folder: FolderInfo
) {

}
