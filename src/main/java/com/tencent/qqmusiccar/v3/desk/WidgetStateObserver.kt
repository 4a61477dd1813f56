/*
 * Forwards each widget-state value from the owner's view model to a WidgetStateCollector for that
 * owner.
 */
package com.tencent.qqmusiccar.v3.desk

internal class WidgetStateObserver(
    private val owner: DeskSpectrumStyleViewWidget
) {
    suspend fun observe() {
        owner.viewModel.widgetState.collect(WidgetStateCollector(owner))
    }
}
