/*
 * Wraps a no-argument callback and forwards each invocation to it unchanged.
 */
package com.tencent.qqmusicpad.ui.shelfcard

class SongListAction10(private val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }

}
