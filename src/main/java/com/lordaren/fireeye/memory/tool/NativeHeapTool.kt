/*
 * Parses native heap dump text, plain or gzip-compressed, into BackTrace records, merging lines
 * with the same stack and zygote flag by summing their sizes. diff loads a base file and a
 * comparison file this way, prints how many distinct traces each yields, then sorts the base list
 * by frame text.
 */
package com.lordaren.fireeye.memory.tool

import java.io.File
import java.util.zip.GZIPInputStream

class NativeHeapTool {


    companion object {

        /**
         * @param file1 基准文件
         * @param file2 对比文件
         * @param diffFile 差异文件
         * @param statisticsFile 分类统计文件
         */
        fun diff(file1: File, file2: File, diffFile: File, statisticsFile: File) {
            // Returns silently when either input file is absent.
            if (!file1.exists() || !file2.exists()) {
                return
            }
            val backtraces1 = ArrayList<BackTrace>()
            readFile(file1, backtraces1)
            println("file1 traces size:${backtraces1.size}")

            val backtraces2 = ArrayList<BackTrace>()
            readFile(file2, backtraces2)
            println("file2 traces size:${backtraces2.size}")

            // 排序
            backtraces1.sortBy {
                it.frames
            }

        }


        /**
         * Only lines containing "z 0  sz" or "z 1  sz" are parsed; every other line is counted as
         * skipped.
         */
        private fun readFile(file: File, results: ArrayList<BackTrace> = ArrayList<BackTrace>()) {
            // 跳过
            var skippedLines = 0
            // 匹配
            var matchedLines = 0
            var zygoteValue = 0
            var sizeValue = 0
            var framesValue = ""

            val lineBlock = { line: String ->
                if (line.contains("z 1  sz") || line.contains("z 0  sz")) {
                    matchedLines++
                    // 解析z, sz, 获取size大小
                    zygoteValue = line.substring(2, 3).toInt()
                    // Size is the product of two numeric columns: 64 in the first and 3 in the
                    // second gives 192.
                    sizeValue = line.substring(7, 16).trim().toInt() * line.substring(21, 26).trim().toInt()
                    framesValue = line.substring(31)

                    // 相同的堆栈合并
                    results.firstOrNull { t ->
                        t.frames == framesValue && t.zygote == zygoteValue
                    }?.apply {
                        // A linear scan of results finds any trace with identical frames and
                        // zygote, which grows by this size instead of being added again.
                        size += sizeValue
                    } ?: BackTrace(
                        zygoteValue,
                        sizeValue,
                        framesValue
                    ).apply {
                        results.add(this)
                    }
                    false
                } else {
                    skippedLines++
                    false
                }
            }

            // Gzip decoding is chosen only by the ".gz" path suffix.
            val reader = if (file.absolutePath.endsWith(".gz")) {
                GZIPInputStream(file.inputStream()).bufferedReader()
            } else {
                file.bufferedReader()
            }
            var line: String?
            reader.use {
                while (reader.readLine().also { line = it } != null) {
                    lineBlock.invoke(line!!)
                }
            }
        }
    }


}
