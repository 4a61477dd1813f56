/*
 * Each helper suspends while it forwards one view-model flow, either widget type or lock state, to
 * its collector.
 */
package com.tencent.qqmusiccar.v3.desk

/** 监听控制器与设置页切换。 */
internal suspend fun observeWidgetType(widget: DeskNormalStyleViewWidget) {
    widget.viewModel.widgetState.collect(
        WidgetTypeCollector(widget)
    )
}

/** 监听锁定与解锁态，切换触摸与解锁控件。 */
internal suspend fun observeLockState(widget: DeskNormalStyleViewWidget) {
    widget.viewModel.lockState.collect(
        LockStateCollector(widget)
    )
}
