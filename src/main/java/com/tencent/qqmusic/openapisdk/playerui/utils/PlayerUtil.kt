/*
 * Reads a whole text file into one string. It returns an empty string when the path is empty, the
 * file is absent, or nothing could be read, and it logs read errors instead of throwing them.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

object PlayerUtil {

    fun readFile(path: String): String {
        if (TextUtils.isEmpty(path)) {
            MLog.i("PlayerUtil", "[readFile]: stop path = $path")
            return ""
        }
        if (!File(path).exists()) {
            MLog.i("PlayerUtil", "[readFile]: stop file  not exist path =$path")
            return ""
        }
        var br: BufferedReader? = null
        var content = ""
        try {
            br = BufferedReader(FileReader(path))
            var line: String?
            while ((br.readLine().also { line = it }) != null) {
                // readLine strips line endings and they are not added back, so lines are joined
                // with no separator. Text read before an error is still returned.
                content += line
            }
        } catch (throwable: Throwable) {
            MLog.e("PlayerUtil", throwable)
        } finally {
            if (br != null) {
                try {
                    br.close()
                } catch (e: IOException) {
                    MLog.e("PlayerUtil", e)
                }
            }
        }
        return content
    }
}
