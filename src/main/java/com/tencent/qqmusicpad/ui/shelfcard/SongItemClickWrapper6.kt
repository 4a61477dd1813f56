/*
 * Wraps a click callback, forwarding each invocation to it unchanged.
 */
package com.tencent.qqmusicpad.ui.shelfcard

internal class SongItemClickWrapper6(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
