/*
 * Click handler that reports its fixed index to onIndexSelected each time it is invoked.
 */
package com.tencent.qqmusicpad.ui.shelfcard

internal class SelectIndexAction(
    private val onIndexSelected: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onIndexSelected(index)
    }
}
