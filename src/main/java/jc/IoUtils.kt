package jc

import java.io.Closeable
import java.io.IOException

object IoUtils {
    /** Closes closeable (if any), ignoring an IOException from close. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
