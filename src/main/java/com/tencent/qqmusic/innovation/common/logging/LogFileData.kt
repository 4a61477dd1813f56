/*
 * Holds one date value and the log files for that date, with value equality over both;
 * FileSizeMonitor sorts entries by date and empties the list after deleting its files.
 */
package com.tencent.qqmusic.innovation.common.logging

import java.io.File

class LogFileData(private var date: Long, internal var fileList: MutableList<File>) {

    fun getDate(): Long {
        return date
    }

    fun getFileList(): MutableList<File> {
        return fileList
    }

    /**
     * Equality and hash follow the list contents, so they change when the shared list is cleared
     * or edited.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogFileData) return false
        if (date != other.date) return false
        if (fileList != other.fileList) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * date.hashCode() + fileList.hashCode()
    }

    override fun toString(): String {
        return "LogFileData(date=$date, fileList=$fileList)"
    }

}
