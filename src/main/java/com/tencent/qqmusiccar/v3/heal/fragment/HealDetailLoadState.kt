package com.tencent.qqmusiccar.v3.heal.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs [block] in the view's lifecycle scope each time the view reaches [state], and cancels it
 * when the view drops below that state again, so the detail page only collects while it is shown.
 */
internal fun HealDetailFragment.ensureLoadState(
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) {
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(state, block)
    }
}
