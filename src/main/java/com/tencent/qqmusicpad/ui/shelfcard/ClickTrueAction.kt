/*
 * Wraps a Boolean callback as a no-argument action that always passes true to it.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import kotlin.Unit

internal class ClickTrueAction(private val onClick: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onClick(true)
    }
}
