/*
 * Holds one selectable entry: a date and its list of files.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.about

import java.io.File

data class FileItemData(
    var selectStatus: Boolean = false,
    var fileDate: Long = 0,
    var fileList: MutableList<File> = mutableListOf()
)
