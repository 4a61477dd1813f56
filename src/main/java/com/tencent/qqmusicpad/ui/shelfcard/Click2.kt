/*
 * Click handler that forwards each invocation unchanged to onClick.
 */
package com.tencent.qqmusicpad.ui.shelfcard

internal class Click2(
    val onClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onClick()
    }
}
