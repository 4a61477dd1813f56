/*
 * Generic enter and exit callbacks, which foreground owners call in reverse.
 */
package com.tencent.matrix.lifecycle

@Deprecated("")
abstract class IMatrixLifecycleCallback {
    abstract fun onLifecycleExit()
    abstract fun onLifecycleEnter()
}
