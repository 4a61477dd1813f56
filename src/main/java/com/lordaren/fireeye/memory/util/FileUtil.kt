/*
 * Groups the file helpers used for memory dumps: building a timestamped dump path under the report
 * module's dump directory, measuring free space, reading text files, deleting trees, writing
 * strings and zipping. readFiles builds on readLines, and both zip entry points share addDirToZip
 * and addFileToZip, which write flat entries named by bare file names. Most failures are logged or
 * swallowed and turned into null, false or 0 instead of being thrown; the zip methods declare
 * IOException.
 */
package com.lordaren.fireeye.memory.util

import android.annotation.TargetApi
import android.os.StatFs
import android.text.TextUtils
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.report.ReportModule
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * 文件相关操作的工具类。
 */
internal class FileUtil {
    companion object {

        fun createDumpPath(tmpId: Int, type: MemoryType): String {
            val sdf = SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale.CHINA)
            val date = sdf.format(Date())
            val currentTmp = when (type) {
                MemoryType.DALVIK -> "dalvik"
                MemoryType.NATIVE -> "native"
                MemoryType.FD -> "fd"
                MemoryType.THREAD_COUNT -> "thread"
                MemoryType.PSS -> "pss"
                MemoryType.VIRTUAL_MEMORY -> "vss"
                MemoryType.OOM -> "oom"
                else -> "normal"
            }
            // Example: tmpId 3 with MemoryType.FD gives "<dumpDirectory>/<date>_3_fd"; any type
            // not listed maps to "normal".
            return ReportModule.dumpDirectory() + File.separator + date + "_" +
                    tmpId + "_" + currentTmp
        }

        @TargetApi(18)
        fun getFreeSpaceMB(path: String?): Float {
            try {
                val file = StatFs(path)
                // Free space is block size times available blocks divided by 1,048,576; for
                // example, 4096-byte blocks times 2560 blocks gives 10.0 MB. The 1.0f factor keeps
                // the division in floating point so fractions survive.
                return ((1.0f * file.blockSizeLong * file.availableBlocks) / (1024 * 1024))
            } catch (e: Exception) {
                MLog.errorWithTrace("FileUtil", "getSpaceInMB fail", e)
            }
            // Any failure, such as an invalid path, is logged and reported as 0 MB.
            return 0.0f
        }


        /**
         * 读取文件数据，最终将内容以Sting的形式合并输出。
         */
        fun readFiles(paths: Array<String>): String? {
            try {
                val stringBuilder = StringBuilder()
                for (filePath in paths) {
                    // Each file's lines are preceded by a dashed header line that holds its path,
                    // so the merged output shows where each file starts.
                    stringBuilder.append("----------------- $filePath -----------------\n")
                    // readLines catches its own I/O errors, so a missing file only leaves its
                    // header with no lines after it.
                    FileUtil.readLines(filePath) {
                        stringBuilder.append("$it\n")
                        // Returning false tells readLines never to stop early, so every line is
                        // appended.
                        false
                    }
                }
                return stringBuilder.toString()
            } catch (e: Exception) {
                MLog.error("FileUtil", "copy fail: list ${paths.joinToString()}")
            }
            return null
        }

        /**
         * Passes each line of the file, without its line terminator, to intercept in order;
         * returning true stops reading at that line.
         */
        fun readLines(path: String, intercept: (String) -> Boolean) {
            try {
                val reader = BufferedReader(FileReader(path))
                var temp = reader.readLine()
                while (temp != null) {
                    if (intercept(temp)) {
                        break
                    }
                    temp = reader.readLine()
                }
                reader.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        fun deleteFile(target: File) {
            // Children are deleted first, so a directory is already empty when its own delete
            // runs.
            if (target.isDirectory) {
                // listFiles returns null if the directory cannot be listed, and the safe call then
                // skips recursion.
                target.listFiles()?.forEach {
                    deleteFile(it)
                }
            }
            if (target.exists()) {
                target.delete()
            }
        }

        /**
         * 保存数据到文件。
         * @param data 需要保存的数据
         * @param path 文件路径
         */
        fun saveToFile(data: String, path: String): Boolean {
            val dataFile = File(path)
            // FileWriter replaces any existing content at the path. A failure to open the file
            // returns false before anything is written.
            val writer: FileWriter = try {
                FileWriter(dataFile)
            } catch (e: IOException) {
                MLog.error("FileUtil", "save to $path fail!")
                return false
            }
            try {
                writer.write(data)
            } catch (e: IOException) {
                MLog.error("FileUtil", "save to $path fail!")
                return false
            } finally {
                try {
                    writer.close()
                } catch (e: IOException) {
                }
            }
            return true
        }

        /**
         * 将文件夹下的文件压缩
         * @param dirPath    源文件夹路径
         * @param zipName    目标压缩文件名
         */
        @Throws(IOException::class)
        fun zipDirectory(dirPath: String, zipName: String? = null): String? {
            // With no zipName, the archive is "<dirPath>.zip" next to the directory and no
            // existence check is made. With a name, a missing directory returns null, and the
            // archive goes into the directory's parent.
            val targetName: String = if (TextUtils.isEmpty(zipName)) {
                "$dirPath.zip"
            } else {
                val dir = File(dirPath)
                if (!dir.exists()) {
                    return null
                }
                File(dir.parentFile, zipName).absolutePath
            }

            val zipFile = File(targetName)
            if (zipFile.exists()) {
                zipFile.delete()
            }

            val fos = FileOutputStream(targetName)
            val zipOutputSteam = ZipOutputStream(fos)
            // Only top-level regular files are added; addFileToZip skips subdirectories, so nested
            // content is left out.
            addDirToZip(dirPath, zipOutputSteam)
            zipOutputSteam.flush()
            zipOutputSteam.close()
            return targetName
        }

        @Throws(IOException::class)
        fun zipFile(filePath: String, zipName: String): String? {
            val file = File(filePath)
            if (!file.exists()) {
                return null
            }
            // The archive is placed in the same directory as the source file.
            val zipFile = File(file.parentFile, zipName)
            if (zipFile.exists()) {
                zipFile.delete()
            }
            val fos = FileOutputStream(zipFile)
            val zipOutputSteam = ZipOutputStream(fos)
            addFileToZip(file, zipOutputSteam)
            zipOutputSteam.flush()
            zipOutputSteam.close()
            return zipFile.absolutePath
        }

        @Throws(IOException::class)
        private fun addDirToZip(dirPath: String, zipOutputSteam: ZipOutputStream) {
            val file = File(dirPath)
            if (file.exists() && file.isDirectory) {
                file.list()?.forEach {
                    addFileToZip(File(dirPath, it), zipOutputSteam)
                }
            }
        }

        @Throws(IOException::class)
        private fun addFileToZip(file: File, zipOutputSteam: ZipOutputStream) {
            if (!file.exists() || file.isDirectory) {
                return
            } else {
                val buffer = ByteArray(1024)
                val fis = FileInputStream(file.absolutePath)
                // Each entry is named by the bare file name, so the archive has no folder
                // structure.
                val zipEntry = ZipEntry(file.name)
                zipOutputSteam.putNextEntry(zipEntry)
                // Copies the file in 1024-byte chunks until read returns -1 at end of file.
                var len = fis.read(buffer)
                while (len > 0) {
                    zipOutputSteam.write(buffer, 0, len)
                    len = fis.read(buffer)
                }
                fis.close()
            }
        }
    }
}
