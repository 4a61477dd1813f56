/*
 * Title click callback that passes every call on to the wrapped action.
 */
package com.tencent.qqmusicpad.ui.shelfcard

internal class TopTitleClickAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
