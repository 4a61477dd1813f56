/*
 * Handler that always passes true to onValue when invoked.
 */
package com.tencent.qqmusicpad.ui.shelfcard

internal class SetTrueAction(private val onValue: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onValue(true)
    }
}
