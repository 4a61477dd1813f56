/*
 * Click handler that calls onSelect with its stored index.
 */
package com.tencent.qqmusicpad.ui.shelfcard

internal class IndexClick6(
    val onSelect: (Int) -> Unit,
    val index: Int,
) : () -> Unit {

    override fun invoke() {
        onSelect(index)
    }
}
