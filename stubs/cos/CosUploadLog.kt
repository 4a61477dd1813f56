// Stand-in for the COS upload module's log (the upload SDK is not served by any registry).
package cos

import com.tencent.qqmusic.innovation.common.logging.MLog

object CosUploadLog {
    val logger = Logger()

    class Logger {
        fun info(tag: String, msg: String) = MLog.i(tag, msg)

        fun warn(tag: String, msg: String) = MLog.w(tag, msg)

        fun error(tag: String, msg: String, t: Throwable?) = MLog.e(tag, msg, t)
    }
}
