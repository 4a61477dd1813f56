/*
 * Forwards each lock-state value from the owner's view model to a LockStateCollector for that
 * owner.
 */
package com.tencent.qqmusiccar.v3.desk

internal class LockStateObserver(
    private val owner: DeskSpectrumStyleViewWidget
) {
    suspend fun observe() {
        owner.viewModel.lockState.collect(LockStateCollector(owner))
    }
}
