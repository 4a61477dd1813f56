package com.tencent.qqmusicpad.ui.shelfcard

import g0.b0_2
import kotlin.jvm.internal.Ref

internal class SelectItemAction(
    private val selectState: Ref.ObjectRef<b0_2<Boolean>>,
) : () -> Unit {
    /**
     * Reads the ref at call time, so a replaced state object is the one updated.
     */
    override fun invoke() {
        selectState.element.setValue(true)
    }
}
