/*
 * Parses tabular memory-map dumps into rows of ten integer columns plus a mapping name, sums rows
 * that share a mapping, tags each row with a category, and reports how the numbers changed between
 * two dumps. For each file, data flows through fileToData, mergeByMapping and classify, which
 * loadAndMerge runs together. compareFile then subtracts the first file from the second and keeps
 * rows with a nonzero change. report groups those rows by category and prints each row, a subtotal
 * per category and a grand total in fixed-width columns. Merging and comparing change the Line
 * arrays in place.
 */
package com.lordaren.fireeye.memory.tool

import com.lordaren.fireeye.memory.util.FileUtil

class VmMapTool {

    /**
     * The columns of data follow columnHeader: index 0 is virtual size, 1 RSS, 2 PSS, 3 and 4
     * shared clean and dirty, 5 and 6 private clean and dirty, 7 swap, 8 swapPSS and 9 the object
     * count. type starts empty and is set later by classify, which is why it is var.
     */
    data class Line(val data: IntArray, val mapping: String, var type: String)

    companion object {

        /**
         * 解析文件为每一行的数据
         *
         * 跳过空行和以 "-" 开头的分隔行，其余每行按空格分割，前 10 列为 Line 的 data，
         * 第 0 项为 virtual size，第 9 项为 object 数量，剩余部分以空格连接后作为 mapping。
         *
         * @see report 获取报告文本
         *
         * @param path 要解析的文件路径
         * @return 解析结果的多行数组
         */
        private fun fileToData(path: String): ArrayList<Line> {
            return ArrayList<Line>().apply {
                FileUtil.readLines(path) {
                    // 跳过空行和以 "-" 开头的分隔行
                    if (it.isNotEmpty() && (!it.trimStart().startsWith("-"))) {
                        // Each kept row needs at least ten space-separated integers, otherwise
                        // toInt or part[i] throws. Any words after them, with runs of spaces
                        // collapsed to one, become the mapping, so "/system/lib64/libc.so" after
                        // the ten numbers is the row's name.
                        val part = it.trim().split(" +".toRegex())
                        val data = IntArray(10)
                        for (i in 0 until 10) {
                            data[i] = part[i].toInt()
                        }
                        this.add(Line(data, part.subList(10, part.size).joinToString(" "), ""))
                    }

                    false
                }

                // The last parsed row is discarded instead of being kept as a mapping, so the file
                // must give at least one row or removeAt(-1) throws.
                removeAt(size - 1) // 删除最后一项
            }
        }

        /**
         * Groups rows by exact mapping text in first-seen order and adds every later row's ten
         * columns into the first row of its group, which is changed in place and returned. For
         * example, two libc.so rows with RSS 100 and 40 become one row with RSS 140, and their
         * object counts are added as well.
         */
        private fun mergeByMapping(result: ArrayList<Line>): ArrayList<Line> {
            return ArrayList<Line>().apply {
                val mapByMapping = LinkedHashMap<String, ArrayList<Line>>().apply {
                    for (line in result) {
                        this.getOrPut(line.mapping) { arrayListOf() }.add(line)
                    }
                }

                for (entry in mapByMapping.entries) {
                    if (entry.value.isNotEmpty()) {
                        val sampQ = entry.value.first()
                        for ((i, line) in entry.value.withIndex()) {
                            if (i > 0) {
                                line.data.forEachIndexed { idx, v ->
                                    sampQ.data[idx] += v
                                }
                            }
                        }

                        this.add(sampQ)
                    }
                }
            }
        }

        /**
         * 调用链为 fileToData -> mergeByMapping -> classify
         *
         * @param path 要解析的文件路径
         * @return 合并的结果，每项一个Line
         */
        private fun loadAndMerge(path: String): ArrayList<Line> {
            val merged = mergeByMapping(fileToData(path))
            classify(merged)
            return merged;
        }

        /**
         * 此函数根据每个块的 mapping 进行分类，并修改每个块的 [Line.type] 字段为其分类值。
         *
         * 按以下顺序判断，命中第一条即为其分类:
         * - 含有 [heap]、[anon:libc_malloc]、[anon:scudo:、[anon:GWP-ASan ( [2]Native )
         * - 含有 [stack、[anon:stack_and_tls: ( [4]Stack )
         * - 有.so后缀( [8].so )
         * - 有.jar后缀( [9].jar )
         * - 有.apk后缀( [a].apk )
         * - 有.ttf后缀( [b].ttf )
         * - 有.odex或.vdex后缀，或含有.dex字样( [c].dex )
         * - 有.oat后缀( [d].oat )
         * - 有.art后缀或.art]后缀( [e].art )
         * - 以kgsl-3d0开头( [6]gfx )
         * - 含有/dev/ashmem/CursorWindow( [g]Cursor )
         * - dalvik 的 alloc/main/large object/non moving/zygote/free list large object space( [1]dalvik )
         * - jit 缓存及其他 [anon:dalvik- ( [3]other-dalvik )
         * - 其他 /dev/ashmem ( [5]ashmem )
         * - /dev/ 下的其他内存( [7]other-dev )
         * - [anon]( [f]other-mmap )
         * - 其他( [z]unknow )
         *
         * 分类名都带有顺序前缀，按类型字符串排序时结果的顺序更有逻辑性
         *
         * @param mergeResult 经过合并相同mapping的结果
         */
        private fun classify(mergeResult: ArrayList<Line>) {
            mergeResult.forEach {
                with(it) {
                    // Tests run top to bottom and the first hit wins, so narrow patterns come
                    // before broad ones. "[anon:dalvik-main space]" stops at [1]dalvik, while
                    // "[anon:dalvik-jit-code-cache]" falls through to the broader "[anon:dalvik-"
                    // test and becomes [3]other-dalvik. Likewise a CursorWindow ashmem region is
                    // caught before the generic "/dev/ashmem" rule. In string order, digit
                    // prefixes sort before letter prefixes.
                    type = if (mapping.contains("[heap]")
                        || mapping.contains("[anon:libc_malloc]")
                        || mapping.contains("[anon:scudo:")
                        || mapping.contains("[anon:GWP-ASan")
                    ) {
                        "[2]Native"
                    } else if (mapping.contains("[stack")
                        || mapping.contains("[anon:stack_and_tls:")
                    ) {
                        "[4]Stack"
                    } else if (mapping.endsWith(".so")) {
                        "[8].so"
                    } else if (mapping.endsWith(".jar")) {
                        "[9].jar"
                    } else if (mapping.endsWith(".apk")) {
                        "[a].apk"
                    } else if (mapping.endsWith(".ttf")) {
                        "[b].ttf"
                    } else if (mapping.endsWith(".odex") || mapping.indexOf(".dex") >= 0 || mapping.endsWith(".vdex")) {
                        "[c].dex"
                    } else if (mapping.endsWith(".oat")) {
                        "[d].oat"
                    } else if (mapping.endsWith(".art") || mapping.endsWith(".art]")) {
                        "[e].art"
                    } else if (mapping.startsWith("kgsl-3d0")) {
                        "[6]gfx"
                    } else if (mapping.contains("/dev/ashmem/CursorWindow")) {
                        "[g]Cursor"
                    } else if (mapping.contains("[anon:dalvik-alloc space")
                        || mapping.contains("[anon:dalvik-main space")
                        || mapping.contains("[anon:dalvik-large object space")
                        || mapping.contains("[anon:dalvik-non moving space")
                        || mapping.contains("[anon:dalvik-zygote space")
                        || mapping.contains("[anon:dalvik-free list large object space")
                    ) {
                        "[1]dalvik"
                    } else if (mapping.contains("/dev/ashmem/jit-zygote-cache")
                        || mapping.contains("/memfd:jit-cache")
                        || mapping.contains("[anon:dalvik-")
                        || mapping.contains("/memfd:jit-zygote-cache")
                    ) {
                        "[3]other-dalvik"
                    } else if (mapping.contains("/dev/ashmem")) {
                        "[5]ashmem"
                    } else if (mapping.contains("/dev/")) {
                        "[7]other-dev"
                    } else if (mapping == "[anon]") {
                        "[f]other-mmap"
                    } else {
                        "[z]unknow"
                    }
                }
            }
        }

        private fun topRule() =
            "======== ======== ======== ======== ======== ======== ======== ======== ======== ====== =============================\n"

        private fun columnHeader(): String =
            " virtual                     shared   shared  private  private\n    size      RSS      PSS    clean    dirty    clean    dirty     swap  swapPSS     # object\n"

        private fun subRule() =
            "-------- -------- -------- -------- -------- -------- -------- -------- -------- ----- ------------------------------\n"

        /**
         * Nine columns are padded to 8 characters and the object count to 5, matching the dash
         * groups of topRule and subRule; a value longer than its width pushes the rest of the row
         * to the right.
         */
        private fun formatLine(line: Line): String =
            "%8d %8d %8d %8d %8d %8d %8d %8d %8d %5d %s\n".format(
                line.data[0],
                line.data[1],
                line.data[2],
                line.data[3],
                line.data[4],
                line.data[5],
                line.data[6],
                line.data[7],
                line.data[8],
                line.data[9],
                line.mapping,
            )

        // 只检查前 9 项，不包括 # object
        private fun hasNonZero(line: Line): Boolean {
            // compareFile uses this to drop mappings whose nine memory columns did not change, so
            // a row that differs only in object count is left out.
            return (0 until 9).any { line.data[it] != 0 }
        }

        /**
         * 比较两个文件的内存差异
         */
        fun compareFile(from: String, to: String): ArrayList<Line> {
            // Both files go through the full pipeline, so each list has one row per distinct
            // mapping and firstHm gets no duplicate keys.
            val afterFirst = loadAndMerge(from)
            val afterSecond = loadAndMerge(to)

            // 全部减
            // ->
            // 带减的：加入结果
            // 不带减的：全部取负加入结果

            val firstHm = HashMap<String, Line>()
            afterFirst.forEach {
                firstHm[it.mapping] = it
            }
            afterSecond.forEach {
                // A mapping found in both files is removed from firstHm and its row in afterSecond
                // becomes second minus first in place; RSS 100 then 140 gives +40. A mapping that
                // is new in the second file keeps its raw values as its increase from zero.
                val fs = firstHm.remove(it.mapping)
                if (fs == null) {
                    return@forEach
                }

                for (q in it.data.indices) {
                    it.data[q] -= fs.data[q]
                }
            }

            val result = ArrayList<Line>()

            // Whatever is left in firstHm is gone from the second file, so negating it records the
            // drop, and PSS 30 becomes -30. HashMap iteration leaves the order of these rows
            // unspecified.
            firstHm.values.forEach {
                for (q in it.data.indices) {
                    it.data[q] = -it.data[q]
                }
                if (hasNonZero(it)) {
                    result.add(it)
                }
            }

            // These rows hold differences or new values and are added after the vanished rows;
            // sortWith is stable, so within one type the vanished rows stay ahead of them.
            afterSecond.forEach {
                if (hasNonZero(it)) {
                    result.add(it)
                }
            }

            // 按类型排序
            result.sortWith { o1, o2 -> o1.type.compareTo(o2.type) }

            return result
        }

        /**
         * 把classify处理后的内容转换成字符串报告
         */
        fun report(lines: ArrayList<Line>): String {
            return StringBuilder().apply {
                append(columnHeader())
                append(topRule())
                // total adds up every row of every group, object count included, and is printed
                // last under the closing double rule.
                val total = Line(IntArray(10), "Total", "")

                // Groups keep the order in which each type first appears, so input already sorted
                // by type, as compareFile returns it, prints the categories in prefix order.
                val lst = LinkedHashMap<String, ArrayList<Line>>().apply {
                    for (line in lines) {
                        this.getOrPut(line.type) { arrayListOf() }.add(line)
                    }
                }

                for (listEntry in lst.values) {
                    if (listEntry.isNotEmpty()) {
                        // The subtotal row uses the type string as its mapping, so it prints as,
                        // for example, "[8].so" after the group's rows and a dashed rule.
                        val tit = Line(IntArray(10), listEntry.first().type, "")
                        for (line in listEntry) {
                            tit.data.forEachIndexed { i, v ->
                                tit.data[i] += line.data[i]
                                total.data[i] += line.data[i]
                            }
                            append(formatLine(line))
                        }
                        append(subRule())
                        append(formatLine(tit))
                        append("\n")
                    }
                }

                append(topRule())
                append(formatLine(total))
                append("\n")
            }.toString()
        }
    }
}
