/*
 * Wraps a callback in a function object that runs it once per invoke.
 */
package com.tencent.qqmusicpad.ui.shelfcard

private class RunCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
