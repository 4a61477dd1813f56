/*
 * Click callback that passes each call on to the wrapped action.
 */
package com.tencent.qqmusicpad.ui.shelfcard

internal class SongItemClickAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
