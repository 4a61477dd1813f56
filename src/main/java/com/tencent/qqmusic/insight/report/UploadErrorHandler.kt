/*
 * Error callback that, when invoked with any throwable, stores its file into the shared
 * Ref.ObjectRef, so the caller holding that ref sees this file after a failure; the throwable
 * itself is ignored.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File
import kotlin.jvm.internal.Ref

internal class UploadErrorHandler(val ref: Ref.ObjectRef<File>, val file: File) : (Throwable) -> Unit {

    override fun invoke(it: Throwable): Unit {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[446].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(
                it,
                this,
                59576
            ).isSupported
        ) {
            return
        }
        ref.element = file
    }
}
