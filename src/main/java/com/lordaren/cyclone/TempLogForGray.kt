package com.lordaren.cyclone

/**
 * Extra request-trace logging for gray (pre-release) builds. It writes through CycloneLog while
 * enabled; the host app switches it off once the traced path is no longer needed.
 */
object TempLogForGray {

    @JvmField
    val instance: TempLogForGray = this

    @Volatile
    private var enabled: Boolean = true

    @JvmStatic
    fun setEnable(enable: Boolean) {
        enabled = enable
    }

    @JvmStatic
    fun isEnable(): Boolean = enabled

    fun log(tag: String, msg: String) {
        if (enabled) {
            CycloneLog.info(tag, msg)
        }
    }
}
