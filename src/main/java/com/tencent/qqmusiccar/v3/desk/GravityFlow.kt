/*
 * Collects the view model's gravity flow, suspending while a GravityCollector applies each value.
 */
package com.tencent.qqmusiccar.v3.desk

suspend fun DeskSpectrumStyleViewWidget.collectGravity() {
    viewModel.gravityFlow().collect(GravityCollector(this))
}
