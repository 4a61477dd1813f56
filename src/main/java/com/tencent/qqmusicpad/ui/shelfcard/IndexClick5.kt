/*
 * Click handler bound to one index, passed to onItemSelect when invoked.
 */
package com.tencent.qqmusicpad.ui.shelfcard

internal class IndexClick5(
    val onItemSelect: (Int) -> Unit,
    val index: Int,
) : () -> Unit {

    override fun invoke() {
        onItemSelect(index)
    }
}
