/*
 * Adapts a no-argument lambda into a callable that runs it.
 */
package com.tencent.qqmusicpad.ui.shelfcard

internal class PlayAllClickAction(private val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }
}
