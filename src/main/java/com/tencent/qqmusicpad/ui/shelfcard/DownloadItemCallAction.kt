/*
 * Adapts a no-argument callback so that each invoke runs it exactly once.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import kotlin.Unit

internal class DownloadItemCallAction(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
