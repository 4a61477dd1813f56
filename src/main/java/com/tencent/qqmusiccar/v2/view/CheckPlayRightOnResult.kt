/*
 * Routes a play-right check result: runs onSuccess when hasRight is true, otherwise shows the
 * error toast and then runs onFailure.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusiccar.v2.utils.ToastBuilder

private class CheckPlayRightOnResult(
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) : Function3<Int, Boolean, Boolean, Unit> {
    /**
     * The code and extra arguments are not read.
     */
    override fun invoke(code: Int, hasRight: Boolean, extra: Boolean) {
        if (hasRight) {
            onSuccess()
        } else {
            ToastBuilder.showToast("PLAY_SONG_CHECK_RIGHT_ERR")
            onFailure()
        }
    }
}
