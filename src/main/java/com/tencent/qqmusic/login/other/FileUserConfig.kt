/*
 * Keeps one cached string in a fixed file under external storage and reads it back.
 * saveFile(String) skips content equal to the last string saved without error, and otherwise
 * passes it to saveContent, which calls createFile (making parent directories as needed) and then
 * the private saveFile(File, ByteArray) to overwrite the file. getfile reads the same path through
 * file2Bytes and decodes it with the platform default charset. All state sits in the companion
 * object, so the path and the remembered content are shared by every caller in the process.
 */
package com.tencent.qqmusic.login.other

import android.os.Environment
import android.text.TextUtils
import com.tencent.qqmusic.login.business.RLog
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class FileUserConfig {

    companion object{

        private var TAG = "FileUserConfig"

        /**
         * Evaluated once when the companion is initialised; the trailing slash lets plain
         * concatenation build paths such as <external storage>/qqmusiclogin/config/loginCatch.
         */
        val rootPath = Environment.getExternalStorageDirectory().absolutePath + "/qqmusiclogin/"

        var cgiConfigurationPath = "config/"
            private set

        private var userFileName = "loginCatch"

        /**
         * Held only in memory, so the first save after a process start writes unless the content
         * is empty, which matches this initial value and is skipped.
         */
        private var lastString = ""

        /**
         * Returns an existing file unchanged, since truncation happens later when it is opened for
         * writing; returns null for a directory-like name, a parent directory that cannot be made,
         * a false createNewFile or an IOException.
         */
        fun createFile(destFileName: String): File? {

            val file = File(destFileName)

            if (file.exists()) {

                RLog.d(TAG, "创建单个文件" + destFileName + "失败，目标文件已存在！")
                return file
            }


            if (destFileName.endsWith(File.separator)) {
                RLog.d(TAG, "创建单个文件" + destFileName + "失败，目标文件不能为目录！")
                return null
            }
            //目标文件所在目录不存在
            if (!file.parentFile.exists()) {
                RLog.d(TAG, "目标文件所在目录不存在，准备创建它！")
                if (!file.parentFile.mkdirs()) {
                    RLog.d(TAG, "创建目标文件所在目录失败！")
                    return null
                }
            }
            //创建目标文件
            try {
                // Checked again because createNewFile returns false for a file that already
                // exists, which would otherwise be reported as a failure.
                if (file.exists()){
                    RLog.d(TAG, "文件 exists")
                    return file
                } else if (file.createNewFile()) {
                    RLog.d(TAG, "创建单个文件" + destFileName + "成功！")
                    return file
                } else {
                    RLog.d(TAG, "创建单个文件1" + destFileName + "失败！")
                    return null
                }
            } catch (e: IOException) {
                e.printStackTrace()
                RLog.d(TAG, "创建单个文件2" + destFileName + "失败！" + e)
                return null
            }

        }

        fun getSavePath(): String {
            RLog.d(TAG, "PATH : ${rootPath + cgiConfigurationPath}")
            return rootPath + cgiConfigurationPath
        }

        /**
         * Returns "" both when the file is missing and when it cannot be read, so callers cannot
         * tell those cases from stored empty content.
         */
        fun getfile() : String{
            var theFile = file2Bytes(getSavePath() + userFileName)
            theFile?.let {
                try {
                    return String(theFile, Charset.defaultCharset())
                } catch (E: UnsupportedEncodingException) {
                    RLog.e(TAG, " E : $E")
                }
            }
            return ""
        }

        fun saveFile(content : String){

            // lastString changes only after a write succeeds, so a failed write of the same
            // content is tried again on the next call.
            if (lastString == content){
                return
            }

            if (saveContent(getSavePath() + userFileName,content.toByteArray())) {
                lastString = content
            }
        }

        /**
         * False for an empty name, null content or a file that createFile could not provide;
         * otherwise the result of the write.
         */
        fun saveContent(fileName: String, content: ByteArray?): Boolean {

            if (!TextUtils.isEmpty(fileName) && content != null) {
                var file = createFile(fileName)
                if (file != null) {
                    return saveFile(file, content)
                }
            }

            return false
        }

        private fun saveFile(file: File?, content: ByteArray?): Boolean {
            var out: FileOutputStream? = null
            if (file == null || content == null) {
                return false
            }

            try {
                // FileOutputStream without the append flag truncates, so each save replaces the
                // whole file.
                out = FileOutputStream(file)
                out.write(content)
                return true
            } catch (e: FileNotFoundException) {
                RLog.e("SaveFile", e.toString())
            } catch (e: Error) {
                RLog.e("SaveFile", e.toString())
            } catch (e: Exception) {
                RLog.e("SaveFile", e.toString())
            } finally {
                // A failing close is only logged, so a write that already returned true still
                // reports true.
                if (out != null) {
                    try {
                        out.close()
                    } catch (e: Exception) {
                        RLog.e("SaveFile", e.toString())
                    }
                }
            }

            return false
        }

        fun file2Bytes(filePath: String): ByteArray? {
            // An empty path yields null without touching the file system.
            return if (!TextUtils.isEmpty(filePath)) file2Bytes(File(filePath)) else null
        }
        /**
         * 读取文件内容
         * @param file
         * @return 如果文件不存在或者读取失败，返回空，否则文件的二进制byte数组。
         */
        fun file2Bytes(file: File?): ByteArray? {
            var input: InputStream? = null
            if (file != null && file.exists()) {
                try {
                    input = FileInputStream(file)
                    // The buffer size comes from available() when the stream opens, and a single
                    // read fills it.
                    val out = ByteArray(input.available())
                    input.read(out)
                    return out
                } catch (e: FileNotFoundException) {
                    RLog.e("file2Bytes", e.toString())
                } catch (e: Error) {
                    RLog.e("file2Bytes", e.toString())
                } catch (e: Exception) {
                    RLog.e("file2Bytes", e.toString())
                } finally {
                    if (input != null) {
                        try {
                            input.close()
                        } catch (e: Exception) {
                            RLog.e("file2Bytes", e.toString())
                        }
                    }
                }
            }

            return null
        }

    }

}
