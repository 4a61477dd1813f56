package com.lordaren.cyclone

import com.tencent.qqmusic.component.log.Logger

/**
 * Logger of the network library. The host app routes it with setLogProxy; the named fields are
 * the same logger under the names the library's parts use.
 */
object CycloneLog : Logger("Cyclone") {

    @JvmField
    val logger: CycloneLog = this

    @JvmField
    val instance: CycloneLog = this

    @JvmField
    val log: CycloneLog = this

    @JvmField
    val mainLog: CycloneLog = this

    @JvmField
    val errorLog: CycloneLog = this

    @JvmField
    val executor: CycloneLog = this

    @JvmField
    val strategy: CycloneLog = this

    @JvmField
    val statusLogger: CycloneLog = this

    fun errorWithCause(tag: String, msg: String, cause: Throwable?) {
        if (cause == null) {
            error(tag, msg)
        } else {
            error(tag, msg, cause)
        }
    }
}
