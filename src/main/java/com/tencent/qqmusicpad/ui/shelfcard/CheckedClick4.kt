/*
 * Click handler that always reports a checked state of true.
 */
package com.tencent.qqmusicpad.ui.shelfcard

internal class CheckedClick4(
    val onCheckedChange: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onCheckedChange(true)
    }
}
