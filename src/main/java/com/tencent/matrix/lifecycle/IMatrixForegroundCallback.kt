/*
 * Foreground transition callbacks; IForegroundStatefulOwner calls them when its state is entered
 * and exited.
 */
package com.tencent.matrix.lifecycle

abstract class IMatrixForegroundCallback {
    abstract fun onLeaveForeground()
    abstract fun onEnterForeground()
}
