/*
 * A no-argument action that does nothing each time it is invoked.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import kotlin.Unit

internal object DownloadItemNoOp4 : () -> Unit {
    override fun invoke() {
    }
}
