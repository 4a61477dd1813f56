/*
 * Runs the optional runnable when invoked. A null runnable makes the call a no-op.
 */
package com.tencent.qqmusiccar.v2.utils.block

/**
 * 逻辑: 调用外部 runnable
 */
private class DefaultAlertDialogCallback2(
    private val runnable: Runnable?
) : () -> Unit {

    override fun invoke() {
        if (runnable != null) {
            runnable.run()
        }
    }
}
