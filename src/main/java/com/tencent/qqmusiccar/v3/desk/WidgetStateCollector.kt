/*
 * Rebuilds the desk panel on each widget-state value, swapping a fresh DeskCtrlWidget or
 * DeskSettingsWidget into the owner and then refreshing its layout.
 */
package com.tencent.qqmusiccar.v3.desk

import kotlinx.coroutines.flow.FlowCollector

internal class WidgetStateCollector(
    private val owner: DeskSpectrumStyleViewWidget
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onWidgetStateChanged(value)
    }

    // 0: 控制面板, 1: 设置面板
    suspend fun onWidgetStateChanged(value: Int) {
        when (value) {
            // Both existing panels are removed before a new one is built, so a repeated value
            // still swaps in a new instance.
            0 -> {
                owner.settingsWidget?.let { widget ->
                    owner.removeWidget(widget)
                }
                owner.ctrlWidget?.let { widget ->
                    owner.removeWidget(widget)
                }
                owner.ctrlWidget = DeskCtrlWidget(
                    owner.viewModel,
                    owner.touchView
                )
                owner.ctrlWidget?.let { widget ->
                    owner.addWidget(widget)
                }
            }
            1 -> {
                owner.ctrlWidget?.let { widget ->
                    owner.removeWidget(widget)
                }
                owner.settingsWidget?.let { widget ->
                    owner.removeWidget(widget)
                }
                owner.settingsWidget = DeskSettingsWidget(
                    owner.viewModel,
                    owner.touchView
                )
                owner.settingsWidget?.let { widget ->
                    owner.addWidget(widget)
                }
            }
            else -> {
            }
        }
        // Runs for every value, including values other than 0 and 1 that change no panel.
        owner.refreshLayout()
    }
}
