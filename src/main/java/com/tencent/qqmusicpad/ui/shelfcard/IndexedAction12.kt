/*
 * Binds a fixed index to an Int callback and passes that index on every invocation.
 */
package com.tencent.qqmusicpad.ui.shelfcard

class IndexedAction12(private val action: (Int) -> Unit, private val index: Int) : Function0<Unit> {
    override fun invoke() {
        action.invoke(index)
    }

}
