package xs

import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * Instance logger used by the DNS module; each call goes to [MLog].
 */
class Logger private constructor() {

    fun i(tag: String, msg: String) = MLog.i(tag, msg)

    fun info(tag: String, msg: String) = MLog.i(tag, msg)

    fun e(tag: String, msg: String) = MLog.e(tag, msg)

    fun error(tag: String, msg: String) = MLog.e(tag, msg)

    fun error(tag: String, t: Throwable) = MLog.e(tag, t)

    companion object {
        @JvmStatic
        val instance: Logger = Logger()
    }
}
