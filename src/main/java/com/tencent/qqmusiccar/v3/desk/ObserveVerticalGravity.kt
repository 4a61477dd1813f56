/*
 * Suspends, passing each vertical gravity string to a VerticalGravityCollector.
 */
package com.tencent.qqmusiccar.v3.desk

/**
 * 观察垂直重心变化
 */
internal suspend fun DeskNormalStyleViewWidget.observeVerticalGravity() {
    viewModel.verticalGravityFlow().collect(VerticalGravityCollector(this))
}
