/*
 * Callable that sets the Boolean state held in the shared reference to true, reading the holder
 * anew at each call.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class SelectItemAction(
    private val selectState: Ref.ObjectRef<MutableState<Boolean>>,
) : () -> Unit {
    override fun invoke() {
        selectState.element.value = true
    }
}
