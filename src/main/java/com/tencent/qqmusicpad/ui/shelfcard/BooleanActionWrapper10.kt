/*
 * Adapts a Boolean callback into a no-argument callback that always passes true.
 */
package com.tencent.qqmusicpad.ui.shelfcard

class BooleanActionWrapper10(private val action: (Boolean) -> Unit) : Function0<Unit> {
    override fun invoke() {
        action.invoke(true)
    }

}
