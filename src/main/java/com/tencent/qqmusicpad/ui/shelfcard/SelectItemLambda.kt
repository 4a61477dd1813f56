package com.tencent.qqmusicpad.ui.shelfcard

import g0.b0_2
import kotlin.jvm.internal.Ref

/**
 * Holds a Ref, so invoke writes through whatever state the ref currently points to.
 */
internal class SelectItemLambda(private val selectedState: Ref.ObjectRef<b0_2<Boolean>>) : () -> Unit {
    // Marks the song item as selected.
    override fun invoke() {
        selectedState.element.value = true
    }
}
