/*
 * Collects the view model's countDown flow with collectLatest, handing each value to one new
 * CountDownCollectorAction.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import kotlinx.coroutines.flow.collectLatest

class CountDownCollector(
    private val fragment: HealDetailFragment
) {
    suspend fun invokeSuspend() {
        fragment.viewModel.countDown.collectLatest(CountDownCollectorAction(fragment)::emit)
    }
}
