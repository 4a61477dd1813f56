/*
 * Collects the view model's paramPair flow, passing each pair to one ParamPairCollectorAction
 * created for this collection.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import kotlinx.coroutines.flow.collectLatest

class ParamPairCollector(
    private val fragment: HealDetailFragment
) {
    suspend fun invokeSuspend() {
        fragment.viewModel.paramPair.collectLatest(ParamPairCollectorAction(fragment)::emit)
    }
}
