/*
 * Forwards every invoke call to the wrapped action, adding nothing else.
 */
package com.tencent.qqmusicpad.ui.shelfcard

internal class TopTitleAction(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
