/*
 * Wraps a click callback as a () -> Unit object, and each invocation runs onClick once.
 */
package com.tencent.qqmusicpad.ui.shelfcard

private class NativeSongPageTopTitleAction(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
