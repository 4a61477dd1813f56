/*
 * Background transition callbacks; IBackgroundStatefulOwner calls them when its state is entered
 * and exited.
 */
package com.tencent.matrix.lifecycle

abstract class IMatrixBackgroundCallback {
    abstract fun onLeaveBackground()
    abstract fun onEnterBackground()
}
