/*
 * Handles a failed play-right check: it ignores the error code, shows a toast, then runs
 * onFailure.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusiccar.v2.utils.ToastBuilder

private class CheckPlayRightOnError(
    private val onFailure: () -> Unit
) : Function1<Int, Unit> {
    override fun invoke(error: Int) {
        ToastBuilder.showToast("PLAY_SONG_CHECK_RIGHT_ERR")
        onFailure()
    }
}
