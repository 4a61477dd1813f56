/*
 * Moves file to bufferFile by copying and then deleting the source, and records the copy in the
 * shared ref.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File
import kotlin.jvm.internal.Ref

internal class UploadFileCopier(val ref: Ref.ObjectRef<File>, val file: File, val bufferFile: File) : () -> Unit {

    override fun invoke(): Unit {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[447].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                59579
            ).isSupported
        ) {
            return
        }
        // With overwrite false, copyTo throws if bufferFile already exists, so in that case the
        // source is neither deleted nor recorded in ref.
        ref.element = file.copyTo(target = bufferFile, overwrite = false)
        file.delete()
    }
}
