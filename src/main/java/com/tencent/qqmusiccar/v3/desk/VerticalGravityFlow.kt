/*
 * Collects the vertical gravity flow into a VerticalGravityCollector, suspending while collecting.
 */
package com.tencent.qqmusiccar.v3.desk

suspend fun DeskSpectrumStyleViewWidget.collectVerticalGravity() {
    viewModel.verticalGravityFlow().collect(VerticalGravityCollector(this))
}
