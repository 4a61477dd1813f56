/*
 * Callback that sets a shared Compose Boolean state to true; calling it again leaves it true.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class SelectItemLambda(private val selectedState: Ref.ObjectRef<MutableState<Boolean>>) : () -> Unit {
    // Marks the song item as selected.
    override fun invoke() {
        // The holder's element is read on each call.
        selectedState.element.value = true
    }
}
