/*
 * Helpers for trace capture: reading text from streams and files, building paths under the base
 * directory, turning stack frames into strings or "class.method" names, and comparing stacks
 * loosely. readFileText delegates to readStreamToString, and readProcessCpuTimes parses what
 * readFileText returns. The object holds no state, so its methods can be called from any thread
 * and in any order.
 */
package com.lordaren.fireeye.trace.utils

import android.os.Looper
import com.lordaren.fireeye.lib.base.Global
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.math.abs

object TraceUtils {

    /**
     * Reads line by line and appends '\n' after each line, so the result always ends in a newline
     * unless the stream is empty, which gives "". The reader is closed in finally even when
     * reading throws.
     */
    fun readStreamToString(inputStream: InputStream?): String {
        val sb = StringBuilder()
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            var text = reader.readLine()
            while (text != null) {
                sb.append(text).append('\n')
                text = reader.readLine()
            }
        } finally {
            reader?.close()
        }
        return sb.toString()
    }

    fun getFileInCacheDir(fileName: String): File {
        // The path is joined as text from the base directory's absolute path, "/" and the name.
        return File(Global.baseFile?.absolutePath + "/" + fileName)
    }

    /**
     * Drops any frame that contains one of the markers anywhere in its text, not only at the
     * start. For example, "x <runtime internal y>" is removed. Order and duplicates of the kept
     * frames are preserved.
     */
    fun filterRuntimeFrames(stackList: List<String>) : List<String> {
        val filteredFrames = HashSet<String>()
        filteredFrames.add("<runtime method>")
        filteredFrames.add("<runtime internal ")

        val result = ArrayList<String>()

        for(i in stackList.indices)
        {
            var filtered = false
            for(item in filteredFrames){
                if(stackList[i].contains(item)){
                    filtered = true
                    break;
                }
            }
            if(!filtered){
                result.add(stackList[i])
            }
        }
        return result
    }

    fun getMainThreadStackTrace() : String? {
        val sb = StringBuilder()
        // Can be called from any thread; it snapshots the main looper's thread stack at that
        // moment.
        for(thread in Looper.getMainLooper().thread.stackTrace){
            sb.append(thread.toString()).append("\n")
        }
        return sb.toString()
    }

    /**
     * Returns the tokens at indices 17 and 18 of the space-split stat line. It never returns null:
     * if the file is unreadable, has fewer than 19 tokens or a token is not an Int, the sentinels
     * MIN_VALUE and MAX_VALUE come back instead.
     */
    fun readProcessCpuTimes(pid : Int) : IntArray? {
        val filePath = String.format("/proc/%s/stat",pid)
        var userTime = Int.MIN_VALUE
        var kernelTime = Int.MAX_VALUE

        try{
            val content = readFileText(filePath)?.trim()?:""
            val procStats = content.split(" ").toTypedArray()

            if(procStats.size>=19)
            {
                userTime = procStats[17].trim { it <= ' ' }.toInt()
                kernelTime = procStats[18].trim { it <= ' ' }.toInt()
            }
        }catch (e: Exception)
        {
            return intArrayOf(userTime,kernelTime)
        }
        return intArrayOf(userTime,kernelTime)
    }

    /**
     * Exceptions from opening or reading propagate to the caller, and the stream is closed in
     * finally either way.
     */
    fun readFileText(path: String?): String? {
        val file = File(path)
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            return readStreamToString(inputStream)
        } finally {
            inputStream?.close()
        }
    }

    fun stackTraceToString(trace: Array<StackTraceElement>): String?{
        val sb = StringBuilder()
        for(element in trace){
            sb.append(element.toString()).append("\n")
        }
        return sb.toString()
    }

    /**
     * Drops file and line information, so frames from different lines of one method map to the
     * same entry.
     */
    fun toMethodNames(trace: Array<StackTraceElement>): List<String> {
        val list = ArrayList<String>()
        for(element in trace){
            list.add(element.className + "." + element.methodName)
        }
        return list
    }

    /**
     * Both stacks must be non-empty. Each stack may have at most maxDiffDepth entries that are not
     * shared with the other. For example, [a,b,c,d] and [a,b,c,e] with maxDiffDepth 1 share
     * {a,b,c}, and 4-3=1 on each side, so the result is true.
     */
    fun isSimilarStack(stack1:List<String>?,stack2:List<String>?,maxDiffDepth:Int):Boolean{
        if(stack1 == null || stack1.isEmpty()) return false
        if(stack2 == null || stack2.isEmpty()) return false

        if(abs(stack1.size - stack2.size) > maxDiffDepth) return false

        val set2 = stack2.toSet()
        // intersect yields a distinct set, so repeated frames count as differences. For example,
        // [a,a] against [a] leaves 2-1=1.
        val commonElements = stack1.intersect(set2)

        return (stack1.size - commonElements.size) <= maxDiffDepth &&
                (stack2.size - commonElements.size) <= maxDiffDepth
    }
}
