/*
 * Collects memory and process statistics for the current process and renders them as text tables
 * or dump files. getMemoryInfo joins a heap table built from Debug and Runtime with a process
 * table assembled by collectPidStatus from status lines, the cached open-file limit, the fd
 * directory count and Thread.activeCount. Numbers are pulled out of text lines by parseFirstInt,
 * which yields -1 when nothing parses. The native library is loaded once, on the first isSoLoaded
 * call, and dumpMapsToFile only reaches native code when that load succeeded.
 */
package com.lordaren.fireeye.memory.util

import android.os.Debug
import android.os.Process
import android.system.Os
import android.text.TextUtils
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryInfo
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.regex.Pattern

class MemoryUtil {
    /**
     * All members live in the companion object, so callers use them as MemoryUtil.name without
     * creating an instance.
     */
    companion object {
        private const val TAG = "MemoryUtil"

        /**
         * VmPeak, VmSize, Threads and FDSize are matched as substrings of status lines, and Max
         * open files as a substring of limits lines; FDOpen and ActiveThread are only map keys.
         */
        const val KEY_VM_PEAK = "VmPeak"
        const val KEY_VM_SIZE = "VmSize"
        const val KEY_THREAD_COUNT = "Threads"
        const val KEY_FD_SIZE = "FDSize"
        const val KEY_FILE_MAX_COUNT = "Max open files"
        const val KEY_FD_OPEN = "FDOpen"
        const val KEY_THREAD_ACTIVE = "ActiveThread"

        // so是否加载成功
        private val sIsSoLoaded: Boolean by lazy {
            // Runs once, on first access; a failed load is logged and cached as false, so later
            // calls never retry it.
            var isLoaded = true
            try {
                System.loadLibrary("fireeye-memory")
            } catch (e: UnsatisfiedLinkError) {
                isLoaded = false
                MLog.errorWithTrace(TAG, "so failed!", e)
            }
            isLoaded
        }

        // 打开文件句柄数量上限
        private val fileLimits: Int by lazy {
            // Read once on first access and cached; it stays -1 if no line contains the key. For a
            // limits line such as "Max open files 32768 65536 files", parseFirstInt takes the
            // first number, 32768, the soft limit column.
            var count = -1
            FileUtil.readLines(Constants.Proc.limitsPath) {
                if (it.contains(KEY_FILE_MAX_COUNT)) {
                    count = parseFirstInt(it)
                    true
                } else {
                    false
                }
            }
            count
        }

        /**
         * Implemented in the native library; calling it before isSoLoaded has loaded that library
         * throws UnsatisfiedLinkError.
         */
        public external fun lookUp(key: String, value: Long): Boolean

        public external fun hookLookUp(): Boolean

        /**
         * 解析字符串中首个数字
         */
        private fun parseFirstInt(string: String): Int {
            // Returns the first run of digits, so "VmPeak:  2097152 kB" gives 2097152; a run too
            // large for Int makes toInt throw, which is swallowed, so that case and digit-free
            // input both give -1.
            try {
                val pattern = Pattern.compile("\\d+")
                val matcher = pattern.matcher(string)
                if (matcher.find()) {
                    return matcher.group().toInt()
                }
            } catch (e: Throwable) {
            }
            return -1
        }

        /**
         * 格式化进程表
         *
         * | Vm Peak| Vm Size| All Thread | Active Thread| Fd Limit|Fd Open| Fd Size|
         */
        private fun formatPidTable(statusMap: HashMap<String, Int>): String {
            return StringBuilder().apply {
                append(
                    "   Vm   Vm      All Active      Fd   Fd   Fd\n" +
                        " Peak Size   Thread Thread   Limit Open Size\n" +
                        " ---- ----   ------ ------   ----- ---- ----\n"
                )
                // Status sizes are in kB, so dividing by 1024 prints MB, e.g. VmPeak 2097152 kB
                // shows as 2048; missing VM keys print as 0.
                append(
                    String.format(
                        " %4d %4d   %6d %6d   %5d %4d %4d",
                        (statusMap[KEY_VM_PEAK] ?: 0) / 1024,
                        (statusMap[KEY_VM_SIZE] ?: 0) / 1024,
                        statusMap[KEY_THREAD_COUNT],
                        statusMap[KEY_THREAD_ACTIVE],
                        statusMap[KEY_FILE_MAX_COUNT],
                        statusMap[KEY_FD_OPEN],
                        statusMap[KEY_FD_SIZE]
                    )
                )
            }.toString()
        }

        /**
         * Native和Dalvik内存现状
         *
         * |Heap Size|Heap Alloc|Heap Free|Heap Max|
         */
        private fun getHeapInfo(): String {
            // Debug and Runtime report bytes, so dividing by kb prints KB; the native row has no
            // maximum, hence the slash in the last column.
            val kb = 1024L
            return StringBuilder().apply {
                append(
                    "                Heap    Heap    Heap    Heap\n" +
                        "                Size   Alloc    Free     Max\n" +
                        "              ------  ------  ------  ------\n"
                )

                append(
                    String.format(
                        " Native Heap %7d %7d %7d       /\n",
                        Debug.getNativeHeapSize() / kb,
                        Debug.getNativeHeapAllocatedSize() / kb,
                        Debug.getNativeHeapFreeSize() / kb
                    )
                )

                append(
                    String.format(
                        " Dalvik Heap %7d %7d %7d %7d",
                        Runtime.getRuntime().totalMemory() / kb,
                        (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / kb,
                        Runtime.getRuntime().freeMemory() / kb,
                        Runtime.getRuntime().maxMemory() / kb
                    )
                )
            }.toString()
        }

        /**
         * 进程相关属性
         */
        private fun collectPidStatus(): HashMap<String, Int> {
            // 读取status文件
            val statusMap: HashMap<String, Int> = readPidStatus()

            // 补充 Max open files
            statusMap[KEY_FILE_MAX_COUNT] = getFileLimit()

            // 补充 FDOpen
            statusMap[KEY_FD_OPEN] = getFdCount()

            // 补充 ActiveThread
            statusMap[KEY_THREAD_ACTIVE] = Thread.activeCount()

            // Keys absent from the status file stay missing, while the three added keys are always
            // present, possibly as -1.
            return statusMap
        }

        /**
         * 读取进程状态文件
         *
         * VmPeak
         * VmSize
         * Threads
         * FDSize
         */
        private fun readPidStatus(): HashMap<String, Int> {
            val resultMap = HashMap<String, Int>()

            // Each line is tested against the four keys in this order and only the first contains
            // match is stored, so FDSize is tried before the VM and thread keys; a key seen on
            // several lines keeps the last parsed value.
            FileUtil.readLines(Constants.Proc.statusPath) { content ->
                when {
                    content.contains(KEY_FD_SIZE) -> resultMap[KEY_FD_SIZE] =
                        parseFirstInt(content)

                    content.contains(KEY_VM_PEAK) -> resultMap[KEY_VM_PEAK] =
                        parseFirstInt(content)

                    content.contains(KEY_VM_SIZE) -> resultMap[KEY_VM_SIZE] =
                        parseFirstInt(content)

                    content.contains(KEY_THREAD_COUNT) -> resultMap[KEY_THREAD_COUNT] =
                        parseFirstInt(content)

                }
                false
            }

            return resultMap
        }

        /**
         * Sets the directory dumps are written under; a path set before MemoryManager.init is
         * kept by it.
         */
        public fun setPath(path: String) {
            Constants.Disk.diskPath = path
        }

        /**
         * 获取内存信息数据
         */
        public fun getMemoryInfo(): String {
            // Each call rereads the status file and the fd directory and recounts threads, while
            // the file limit comes from the cached value.
            return "${getHeapInfo()}\n\n${formatPidTable(collectPidStatus())}"
        }

        /**
         * 进程打开文件句柄数量限制
         */
        public fun getFileLimit(): Int {
            return fileLimits
        }

        /**
         * 进程打开文件句柄数量
         */
        public fun getFdCount(): Int {
            // listFiles returns null when the directory cannot be listed, which gives -1 instead
            // of a count.
            return File(Constants.Proc.fdPath).listFiles()?.size ?: -1
        }

        /**
         * 进程status基本属性获取
         */
        public fun getPidStatusValue(key: String): Int {
            // Matching is by substring, so a short key like "Vm" can match any Vm line; the value
            // stays -1 when no line contains key.
            var value = -1

            FileUtil.readLines(Constants.Proc.statusPath) {
                if (it.contains(key)) {
                    value = parseFirstInt(it)
                    true
                } else {
                    false
                }
            }
            return value
        }

        /**
         * so是否加载成功
         */
        public fun isSoLoaded(): Boolean {
            return sIsSoLoaded
        }

        /**
         * 读取全部的打开的文件句柄列表
         */
        public fun readFdList(): ArrayList<String> {
            val dataList = ArrayList<String>()
            val fdDir = File(Constants.Proc.fdPath)

            try {
                // Each entry is a symlink whose target is read with readlink; a failure ends the
                // loop but keeps targets already read, and the result is sorted by target text.
                fdDir.listFiles()?.forEach {
                    if (it.exists()) {
                        dataList.add(Os.readlink(it.absolutePath))
                    }
                }
            } catch (t: Throwable) {
                MLog.error(TAG, "readFdList error, ${t.message}")
            }

            return dataList.apply { sort() }
        }

        /**
         * 读取打印所有的线程及栈信息
         */
        public fun readThreadList(): ArrayList<String> {
            val dataList = ArrayList<String>()
            try {
                // Each entry is "thread.toString()|state|id", followed by a dashed line and one
                // frame per line when the stack is not empty; sorting orders entries by that
                // leading thread text.
                Thread.getAllStackTraces().forEach { (k, v) ->
                    val info: StringBuilder = StringBuilder()
                    info.append("${k.toString()}|${k.state}|${k.id}\n")
                    if (v.isNotEmpty()) {
                        info.append("-----------------\n")
                        info.append(v.joinToString("\n"))
                        info.append("\n")
                    }
                    dataList.add(info.toString())
                }
                dataList.sort()
            } catch (t: Throwable) {
                MLog.error(TAG, "readThreadList error, ${t.message}")
            }

            return dataList
        }

        /**
         * 获取进程虚拟地址空间的内容写入到文件
         */
        public fun dumpMapsToFile(path: String) {
            // The path is logged even when the native library is missing; the native write is then
            // skipped.
            MLog.info(TAG, "vssMapToFile path:$path")

            // 进程虚拟地址空间
            if (isSoLoaded()) nativeMapToFile(Process.myPid(), path)
        }

        /**
         * 获取进程虚拟地址空间的内容写入到文件
         */
        public fun dumpRawMapToFile(path: String) {
            MLog.info(TAG, "vssRawMapToFile path:$path")
            // An empty path returns without writing, and a missing smaps file returns before any
            // output file is created.
            if (TextUtils.isEmpty(path)) return

            try {
                val smapsFile = File(Constants.Proc.smapsPath)
                if (!smapsFile.exists()) return

                val outputFile = File(path)
                // Parent directories are created first so createNewFile can succeed; FileWriter
                // then truncates any existing content.
                val dir = outputFile.parentFile
                if (!dir.exists()) dir.mkdirs()
                outputFile.createNewFile()

                var bw: BufferedWriter? = null
                var br: BufferedReader? = null
                var fr: FileReader? = null
                try {
                    bw = BufferedWriter(FileWriter(outputFile))

                    fr = FileReader(smapsFile)
                    br = BufferedReader(fr)
                    // Copies smaps line by line, flushing after each line, so a failure partway
                    // through leaves the lines already written; errors are logged at info level
                    // and not rethrown.
                    var buffer = br.readLine()
                    while (buffer != null) {
                        bw.write(buffer)
                        bw.newLine()
                        bw.flush()
                        buffer = br.readLine()
                    }
                } catch (t: Throwable) {
                    MLog.info(TAG, "dumpSmaps error, ${t.message}")
                } finally {
                    fr?.close()
                    bw?.close()
                    br?.close()
                }
            } catch (t: Throwable) {
                MLog.info(TAG, "dumpSmaps error, ${t.message}")
            }
        }

        /**
         * Native内存信息获取
         */
        @Suppress("unused")
        private external fun nativeMemoryInfo(pid: Int, memoryInfo: MemoryInfo): Int

        /**
         * Native内存信息转为字符串
         */
        @Suppress("unused")
        private external fun nativeMemoryToString(memoryInfo: MemoryInfo): String?

        /**
         * 进程虚拟地址空间的内容写入到文件
         */
        @Suppress("unused")
        private external fun nativeMapToFile(pid: Int, filePath: String?)

        /**
         * 减少线程栈大小
         */
        @Suppress("unused")
        private external fun nativeDecreaseStackSize(stackSizeKb: Int): Boolean
    }
}
