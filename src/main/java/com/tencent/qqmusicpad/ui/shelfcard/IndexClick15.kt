/*
 * Click handler bound to one fixed index, passed to onSelect.
 */
package com.tencent.qqmusicpad.ui.shelfcard

internal class IndexClick15(
    val onSelect: (Int) -> Unit,
    val index: Int,
) : () -> Unit {

    override fun invoke() {
        onSelect(index)
    }
}
