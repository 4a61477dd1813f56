/*
 * Resolves and checks files kept in a playerStyle folder under the app's private files directory.
 * Every lookup appends the given name to that folder path and then asks QFile or FileUtils whether
 * the file exists. isResourceExist first treats ids in localStyleIdList as present without
 * touching disk. Otherwise it checks the file named by the MD5 string.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.FileUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.qplayer.qqmusiccommon.QFile
import kotlin.jvm.JvmStatic

object PlayerStyleFileUtils {

    /**
     * Computed once, on first use of the object, so UtilContext must already hold a context by
     * then. It ends with a slash so that file names can be appended directly.
     */
    private val playerStyleDir = UtilContext.getContext().filesDir.toString() + "/playerStyle/"

    /**
     * 判断某个文件是否存在
     */
    @JvmStatic
    fun isFileExist(fileName: String?): Boolean {
        return FileUtils.isFileExist(getFilePath(fileName))
    }

    /**
     * 获取文件存储的本地路径
     */
    @JvmStatic
    fun getFilePath(fileName: String?): String {
        // A null name is concatenated as the text null, so it still yields a path rather than
        // failing.
        return QFile(playerStyleDir + fileName).file.absolutePath
    }

    /**
     * 判断本地资源是否已经存在
     */
    @JvmStatic
    fun isResourceExist(id: Long, filenameMD5: String?): Boolean {
        MLog.i("PlayerStyleFileUtils", "isResourceExist start id  = $id md5=$filenameMD5")
        if (localStyleIdList.contains(id)) {
            MLog.i("PlayerStyleFileUtils", "isResourceExist true LOCAL_STYLE_ID_LIST contains")
            return true
        }
        if (TextUtils.isEmpty(filenameMD5)) {
            MLog.i("PlayerStyleFileUtils", "isResourceExist false md5 = null")
            return false
        }
        val qFile = QFile(getFilePath(filenameMD5))
        if (!qFile.exists()) {
            MLog.i("PlayerStyleFileUtils", " does not exist ${qFile.file.absolutePath}")
            return false
        }
        return true
    }

    /**
     * 判断某个风格文件是否存在
     */
    @JvmStatic
    fun isStyleFileExist(fileName: String?): Boolean {
        if (fileName.isNullOrEmpty()) {
            return false
        }
        return QFile(getFilePath(fileName)).exists()
    }

    fun getDir(): String {
        return playerStyleDir
    }

}
