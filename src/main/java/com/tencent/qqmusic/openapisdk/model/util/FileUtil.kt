/*
 * Builds file paths from segments and flags files whose extension marks them as protected. Each
 * method first checks a bit in SwordSwitches.switches6; when that bit is set and SwordProxy
 * reports support, the proxy's result is returned and the local logic below is skipped.
 */
package com.tencent.qqmusic.openapisdk.model.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File
import java.util.Locale

object FileUtil {
    /**
     * 组合路径为文件路径
     */
    fun combinePaths(vararg paths: String): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[845].toInt() shr 4) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(paths, this, 62765)
            if (result.isSupported) {
                return result.result as String
            }
        }
        val sb = StringBuilder()
        paths.indices.forEach { pathIndex ->
            sb.append(paths[pathIndex])
            // A separator goes between segments, never after the last one, and is skipped when a
            // segment already ends with one. For example, ("a/", "b", "c") gives "a/b/c" when
            // File.separator is '/'.
            if (pathIndex != paths.size - 1 &&
                !paths[pathIndex].endsWith(File.separator)
            ) {
                sb.append(File.separator)
            }
        }
        return sb.toString()
    }


    /**
     * 判断是否是受保护文件
     */
    fun isEncryptFile(filePath: String?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[845].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(filePath, this, 62763)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Null or blank paths give false. The extension is the text after the last dot,
        // lowercased, so "song.MFLAC" yields "mflac". A name with no dot yields an empty extension
        // and false. Matching is by substring, so an extension such as "qmcflac" also counts.
        return filePath?.takeIf { it.isNotBlank() }?.let { path ->
            val extension = path.substringAfterLast('.', "").lowercase(Locale.ROOT)
            if (extension.isEmpty()) {
                return false
            } else {
                return@let (extension.contains("qmc")
                        || extension.contains("mgg")
                        || extension.contains("mflac")
                        || extension.contains("mmp4"))
            }
        } ?: false
    }
}
