/*
 * Keeps one string in a file named PackageFile inside the app's private "aidl" directory and reads
 * it back. saveString turns the text into UTF-8 bytes and hands them to saveContent. saveContent
 * makes sure the file and its parent folders exist through createFile, then writeFile replaces the
 * contents through AtomicFile. readContent goes the other way, through readBytesFromPath and
 * readBytes. Failures are logged through ThirdApiLog and come back as false, null or an empty
 * string instead of being thrown.
 */
package com.tencent.qqmusic.third.api.component.openid

import android.content.Context
import android.text.TextUtils
import androidx.core.util.AtomicFile
import com.tencent.qqmusic.third.api.component.ThirdApiLog
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class PackageFile(private val context: Context) {

    private val tag: String = "PackageFile"
    private val fileName: String = "PackageFile"
    /**
     * getDir creates the directory if it does not exist yet. The trailing separator lets callers
     * add fileName straight on to get the full file path.
     */
    private val dirPath: String = context.getDir("aidl", Context.MODE_PRIVATE).absolutePath + File.separator

    fun getDirPath(): String {
        ThirdApiLog.info(tag, "PATH1 : $dirPath")
        return dirPath
    }

    fun saveString(content: String) {
        val path = getDirPath() + fileName
        // Text is written as UTF-8. The save result is only logged, so callers cannot tell whether
        // the write worked.
        val bytes = content.toByteArray(Charsets.UTF_8)
        val isSucceed = saveContent(path, bytes)
        ThirdApiLog.info(tag, "isSucceed : " + isSucceed)
    }


    fun readContent(): String {
        val path = getDirPath() + fileName
        val temp = readBytesFromPath(path)
        ThirdApiLog.info(tag, "temp : $temp")
        try {
            val s = temp?.let {
                // Decodes with the platform default charset, so text written by saveString comes
                // back unchanged only where that default is UTF-8. A missing or unreadable file
                // gives an empty string.
                val defaultCharset = Charset.defaultCharset()
                String(it, defaultCharset)
            }
            if (null != s) {
                return s
            }
        } catch (e: UnsupportedEncodingException) {
            ThirdApiLog.error(tag, " E : $e")
        }
        return ""
    }


    fun readBytesFromPath(filePath: String): ByteArray? {
        ThirdApiLog.error(tag, "file2Bytes filePath $filePath")
        return if (!TextUtils.isEmpty(filePath)) {
            readBytes(File(filePath))
        } else {
            null
        }
    }

    fun readBytes(file: File?): ByteArray? {
        ThirdApiLog.error(tag, "file2Bytes file $file")
        file?.let {
            // A null or missing file returns null, which readContent turns into an empty string.
            if (!file.exists()) return null
            val atomicFile = AtomicFile(file)
            var inputStream: InputStream? = null
            try {
                ThirdApiLog.info(tag, "file2Bytes1 ")
                inputStream = atomicFile.openRead()
                // The buffer is sized from available() and filled by one read. Any exception or
                // Error is logged and the method falls through to return null, while finally
                // closes the stream.
                val bytes = ByteArray(inputStream.available())

                inputStream.read(bytes)
                ThirdApiLog.info(tag, "file2Bytes2 ")
                return bytes
            } catch (e: FileNotFoundException) {
                ThirdApiLog.error(tag, "file2Bytes1 $e")
            } catch (e: Error) {
                ThirdApiLog.error(tag, "file2Bytes2 $e")
            } catch (e: java.lang.Exception) {
                ThirdApiLog.error(tag, "file2Bytes3 $e")
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close()
                        ThirdApiLog.info(tag, "file2Bytes3 ")
                    }
                } catch (e: java.lang.Exception) {
                    ThirdApiLog.error(tag, "file2Bytes4 $e")
                }
            }
        }
        return null
    }


    fun saveContent(fileName: String, bytes: ByteArray?): Boolean {
        // Here fileName is a full path, as built by saveString. An empty path or null bytes
        // returns false before any file is created.
        if (TextUtils.isEmpty(fileName) || bytes == null) {
            ThirdApiLog.info(tag, "saveContent1 ")
            return false
        }
        val file = createFile(fileName)

        if (file != null) {
            ThirdApiLog.info(tag, "saveContent2 ")
            return writeFile(file, bytes)
        }
        ThirdApiLog.info(tag, "saveContent3 ")
        return false
    }


    fun createFile(destFileName: String): File? {

        val file = File(destFileName)
        // An existing file is returned unchanged, so writeFile can overwrite it.
        if (file.exists()) {
            ThirdApiLog.info(tag, "创建单个文件" + destFileName + "失败，目标文件已存在！")
            return file
        }

        // A path that ends in the separator names a directory, so this returns null and
        // saveContent then returns false.
        if (destFileName.endsWith(File.separator)) {
            ThirdApiLog.info(tag, "创建单个文件" + destFileName + "失败，目标文件不能为目录！")
            return null
        }
        //判断目标文件所在的目录是否存在
        if (!file.parentFile.exists()) {
            // Missing parent folders are created first; if mkdirs fails the method returns null.
            ThirdApiLog.info(tag, "目标文件所在目录不存在，准备创建它！")
            if (!file.parentFile.mkdirs()) {
                ThirdApiLog.info(tag, "创建目标文件所在目录失败！")
                return null
            }
        }

        try {
            // The file is checked again before createNewFile. If createNewFile returns false or
            // throws IOException, the result is null.
            return if (file.exists()) {
                ThirdApiLog.info(tag, "文件 exists")
                file
            } else if (file.createNewFile()) {
                ThirdApiLog.info(tag, "创建单个文件" + destFileName + "成功！")
                file
            } else {
                ThirdApiLog.info(tag, "创建单个文件1" + destFileName + "失败！")
                null
            }
        } catch (e1: IOException) {
            ThirdApiLog.info(tag, "创建单个文件2" + destFileName + "失败！" + e1)
            return null
        }

    }

    private fun writeFile(file: File?, bytes: ByteArray?): Boolean {

        if (file == null || bytes == null) {
            ThirdApiLog.info(tag, "saveFile11 ")
            return false
        }
        // AtomicFile writes to a separate file and only replaces the target in finishWrite, so a
        // crash partway through leaves the previous contents readable.
        val atomicFile = AtomicFile(file)
        var outputStream: FileOutputStream? = null
        try {
            ThirdApiLog.info(tag, "saveFile12 ")
            outputStream = atomicFile.startWrite()
            outputStream!!.write(bytes)
            // finishWrite flushes, closes and commits the new contents; true is returned only
            // after it succeeds.
            atomicFile.finishWrite(outputStream)
            ThirdApiLog.info(tag, "saveFile13 ")
            return true
        } catch (e: FileNotFoundException) {
            // On any failure, failWrite throws away the partial write so the previous contents
            // stay in place, and false is returned.
            atomicFile.failWrite(outputStream)
            ThirdApiLog.error("SaveFile1", e.toString())
            return false
        } catch (e: Error) {
            atomicFile.failWrite(outputStream)
            ThirdApiLog.error("SaveFile2", e.toString())
            return false
        } catch (e: java.lang.Exception) {
            atomicFile.failWrite(outputStream)
            ThirdApiLog.error("SaveFile3", e.toString())
            return false
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close()
                    ThirdApiLog.info(tag, "saveFile14 ")
                }
            } catch (e: java.lang.Exception) {
                ThirdApiLog.error(tag, "SaveFile4$e")
            }
        }
    }


}
