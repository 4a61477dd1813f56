package com.tencent.blackkey.common.frameworks.crash

import com.lordaren.fireeye.crash.export.eup.CrashStrategyBean
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import java.io.File

/**
 * What the host app tells the crash reporter about itself: version, device, the report strategy
 * for its channel, and where native crash records go. Supplied by the host (AppContext.get).
 */
interface Composer {
    fun productVersion(context: AppContext): String

    fun deviceId(context: AppContext): String

    fun deviceModel(context: AppContext): String

    /** The crash report strategy used for the app's channel. */
    fun channel(context: AppContext): CrashStrategyBean

    /** The folder native crash records are written to. */
    fun nativeDir(context: AppContext): File
}
