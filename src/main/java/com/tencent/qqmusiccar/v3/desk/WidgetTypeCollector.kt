/*
 * Swaps the normal widget's panel when the view model's widget type changes. A value of 0 shows a
 * new control widget and 1 shows a new settings widget, each after removing the panels that exist.
 * refreshLayout runs last in every case.
 */
package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import kotlinx.coroutines.flow.FlowCollector

/**
 * 切换控制器 / 设置页。
 */
internal class WidgetTypeCollector(
    private val widget: DeskNormalStyleViewWidget
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onWidgetTypeChanged(value)
    }

    /**
     * If the switch bit is set and the proxy reports support, the swap is skipped.
     */
    private suspend fun onWidgetTypeChanged(widgetType: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1215].toInt() shr 2 and 1) > 0) {
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(widgetType), this, 32123).let { if (it.isSupported) return }
        }

        // Any other value adds and removes nothing but still reaches refreshLayout.
        when (widgetType) {
            // 控制器
            0 -> {
                widget.settingsWidget?.apply { widget.removeWidget(this) }
                // The current control widget is removed too, so a repeated 0 replaces it instead
                // of adding a second one.
                widget.ctrlWidget?.apply { widget.removeWidget(this) }
                widget.ctrlWidget = DeskCtrlWidget(widget.viewModel, widget.rootView)
                widget.ctrlWidget?.apply { widget.addWidget(this) }
            }

            // 设置页
            1 -> {
                widget.ctrlWidget?.apply { widget.removeWidget(this) }
                widget.settingsWidget?.apply { widget.removeWidget(this) }
                widget.settingsWidget = DeskSettingsWidget(widget.viewModel, widget.rootView)
                widget.settingsWidget?.apply { widget.addWidget(this) }
            }
        }
        widget.refreshLayout()
    }
}
