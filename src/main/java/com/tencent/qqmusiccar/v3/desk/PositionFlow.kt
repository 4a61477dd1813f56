/*
 * Collects the view model's position flow, suspending while a PositionCollector moves the window.
 */
package com.tencent.qqmusiccar.v3.desk

suspend fun DeskSpectrumStyleViewWidget.collectPosition() {
    viewModel.position.collect(PositionCollector(this))
}
