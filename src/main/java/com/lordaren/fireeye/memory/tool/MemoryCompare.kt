/*
 * Captures before-and-after memory snapshots of the current process and writes difference reports
 * under a dump directory. start() requests GC, may clear old data, and records a baseline point
 * directory in the shared currentDir. mark() records a second point and, once collection finishes,
 * compares its info and map files with the baseline's, writing compare_* files and passing the
 * base directory to the caller. Each point directory holds a meminfo table, a maps dump and
 * optionally an hprof, so mark() relies on start() having run first in the same process.
 */
package com.lordaren.fireeye.memory.tool

import android.os.Debug
import android.os.Process
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.util.FileUtil
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.MemoryUtil
import java.io.File
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * 内存点比较工具
 */
class MemoryCompare {

    companion object {

        private const val TAG = "MemoryCompare"

        /**
         * Lazy, so Constants.Disk.diskPath is read on first use of baseDir rather than when the
         * companion initialises.
         */
        private val baseDirLazy = lazy { Constants.Disk.diskPath + "/dump" }
        private val baseDir by baseDirLazy

        /**
         * Baseline point directory shared between start() and mark(); empty until start() runs, in
         * which case mark() compares against "/info" and "/map".
         */
        private var currentDir = ""

        /**
         * 开始取一个点
         */
        fun start(mayJavaDump: Boolean) {
            runGc()
            cleanOldDumps()
            // apply stores the new point path as the baseline while also keeping it for
            // collection.
            val pointPath = pointPath().apply { currentDir = this }
            collectData(pointPath, mayJavaDump) {
                MLog.info(TAG, "start end~")
            }
        }

        /**
         * 标记一个点
         */
        fun mark(mayJavaDump: Boolean, callback: (String) -> Unit) {
            runGc()
            val pointPath = pointPath()
            collectData(pointPath, mayJavaDump) {
                MLog.info(TAG, "mark end~")
                // Comparison and the caller's callback run only after collectData finishes, which
                // with a heap dump means when MemoryManager.dump reports back.
                compareDirs(currentDir, pointPath, callback)
            }
        }

        /**
         * 数据收集
         */
        private fun collectData(
            path: String,
            mayJavaDump: Boolean,
            callback: () -> Unit
        ) {
            File(path).mkdirs()
            MLog.info(TAG, "collectData: $path")
            // info and map are written synchronously before the optional hprof dump starts.
            dumpMemInfo("$path/info")
            dumpVssMap("$path/map")
            if (mayJavaDump) {
                javaDump("$path/dump.hprof", callback)
            } else {
                callback()
            }
        }

        /**
         * dump VSS内存分配
         */
        private fun dumpVssMap(path: String) {
            MLog.info(TAG, "start vssMapToFile")
            MemoryUtil.dumpMapsToFile(path)
        }

        /**
         * dump PSS内存分配，保存到文件
         */
        private fun dumpMemInfo(path: String) {
            try {
                MLog.info(TAG, "start getMemoryInfo")
                // Looks up Debug.getMemoryInfo(int, MemoryInfo) by reflection and fills
                // debugMemoryInfo for this process's pid.
                val debugClz = Class.forName("android.os.Debug")
                val getMemoryInfo = debugClz.getMethod(
                    "getMemoryInfo",
                    Int::class.javaPrimitiveType,
                    Debug.MemoryInfo::class.java
                )
                val debugMemoryInfo = Debug.MemoryInfo()
                getMemoryInfo.invoke(null, Process.myPid(), debugMemoryInfo)

                MLog.info(TAG, "start dumpMemInfoTable")
                val activityThreadClz = Class.forName("android.app.ActivityThread")
                val dumpMemInfoTable = activityThreadClz.getMethod(
                    "dumpMemInfoTable",
                    PrintWriter::class.java,
                    Debug.MemoryInfo::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType
                )
                // Creates or truncates the info file; if any reflective step throws, the catch
                // only logs, and compareMemInfo later skips an absent or empty file.
                val printWriter = PrintWriter(File(path))
                // The six trailing longs are native and Java heap sizes in KB (bytes divided by
                // 1024), passed positionally after the four flags, pid and an empty name.
                dumpMemInfoTable.invoke(
                    null,
                    printWriter,
                    debugMemoryInfo,
                    false,
                    true,
                    true,
                    false,
                    Process.myPid(),
                    "",
                    Debug.getNativeHeapSize() / 1024,                          // 总的native内存
                    Debug.getNativeHeapAllocatedSize() / 1024,               // 已使用的native内存
                    Debug.getNativeHeapFreeSize() / 1024,                         // 空闲的native内存
                    Runtime.getRuntime().totalMemory() / 1024,                   // 分配的java内存
                    (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024,// 已使用的java内存
                    Runtime.getRuntime().freeMemory() / 1024                  // 空闲的java内存
                )
                printWriter.flush()
                printWriter.close()
            } catch (e: Exception) {
                MLog.errorWithTrace(TAG, "collectMemInfo fail: ", e)
            }
        }

        /**
         * dump hprof文件
         */
        private fun javaDump(path: String, callback: () -> Unit) {
            MLog.info(TAG, "start javaDump")
            // callback runs whatever result the dump reports; the result is only logged.
            MemoryManager.dump(path) {
                MLog.info(TAG, "dump result $it")
                callback()
            }
        }

        /**
         * 比较两个目录
         */
        private fun compareDirs(beforeDir: String, afterDir: String, callback: (String) -> Unit) {
            compareMemInfo("$beforeDir/info", "$afterDir/info")
            compareMaps("$beforeDir/map", "$afterDir/map")
            // The caller gets baseDir even when either comparison was skipped for an invalid file.
            callback(baseDir)
        }

        /**
         * 比较两个maps文件
         */
        private fun compareMaps(beforeFile: String, afterFile: String) {
            // Both files must exist and be non-empty, otherwise no maps report is written.
            if (isValidFile(File(beforeFile)) && isValidFile(File(afterFile))) {
                FileUtil.saveToFile(
                    VmMapTool.report(
                        VmMapTool.compareFile(
                            beforeFile, afterFile
                        )
                    ), "$baseDir/compare_${timestamp()}_maps"
                )
            } else {
                MLog.error(TAG, "compareMaps ignore: file not valid")
            }
        }

        /**
         * 比较两个meminfo文件
         */
        private fun compareMemInfo(beforeFile: String, afterFile: String) {
            if (isValidFile(File(beforeFile)) && isValidFile(File(afterFile))) {
                val linksBuilder = StringBuilder()
                FileUtil.readLines(beforeFile) {
                    linksBuilder.append("$it\n")
                    false
                }
                val centerBuilder = StringBuilder()
                FileUtil.readLines(afterFile) {
                    centerBuilder.append("$it\n")
                    false
                }

                // Every run of digits is a value; the i-th number of the after file is paired with
                // the i-th of the before file, so both tables must have the same layout.
                val regex = Pattern.compile("[0-9]+")

                val links = regex.matcher(linksBuilder)
                val center = regex.matcher(centerBuilder)
                // Stops at whichever file runs out of numbers first.
                while (links.find() && center.find()) {
                    val l = Integer.parseInt(links.group())
                    val c = Integer.parseInt(center.group())
                    // Offset just past the before-file number, used to overwrite the 8 characters
                    // ending there.
                    val start = links.end()
                    // Example: before 12345, after 12000 gives "    -345", which replaces the
                    // column ending at the before number; an 8-character result keeps the
                    // builder's length, so later match offsets still line up.
                    val rep = String.format("%8d", c - l)
                    // 用差值覆盖前一个文件中数字所在的8字符列
                    linksBuilder.replace(start - 8, start, rep)
                }
                FileUtil.saveToFile(
                    linksBuilder.toString(),
                    "$baseDir/compare_${timestamp()}_info"
                )
                MLog.info(TAG, "compareMemInfo finish~")
            } else {
                MLog.error(TAG, "compareMemInfo ignore: file not valid")
            }
        }

        /**
         * A file counts as usable only if it exists and has at least one byte.
         */
        private fun isValidFile(file: File) = file.exists() && file.length() > 0

        private fun timestamp(): String {
            // Resolution is one second and the name contains colons.
            return SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale.CHINA).format(Date())
        }

        /**
         * 数据存放点
         */
        private fun pointPath(): String {
            // Each point directory is named by its capture time.
            return "$baseDir/point_${timestamp()}"
        }

        /**
         * 触发GC
         */
        private fun runGc() {
            // Two GC requests plus finalization aim to free collectable objects before the
            // snapshot; System.gc() is only a request to the runtime.
            System.gc()
            System.gc()
            System.runFinalization()
        }

        /**
         * 清除旧的数据
         */
        private fun cleanOldDumps() {
            val dirFile = File(baseDir)
            if (dirFile.exists() && dirFile.isDirectory) {
                // With more than 10 entries the whole base directory is deleted, not just the
                // oldest points; for example 11 entries remove every point and report.
                if ((dirFile.list()?.size ?: 0) > 10) {
                    FileUtil.deleteFile(dirFile)
                }
            }
        }
    }
}
