/*
 * Callback for a play-rights check that runs the supplied action when the check passes and shows a
 * play-failed toast when it does not.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.getFragmentString
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

/** 播放权限校验结果回调：校验通过时执行回调，否则提示播放失败。 */
internal class PlayRightResultCallback(
    private val onSuccess: () -> Unit,   // 校验通过后执行
    private val fragment: PlayerFragment2
) : (Int, Boolean, Boolean) -> Unit {
    override fun invoke(code: Int, success: Boolean, extra: Boolean) {
        // Only the success flag decides the branch; code and extra are ignored.
        if (success) {
            onSuccess()
        } else {
            ToastBuilder.showFailToast(fragment.getFragmentString(R.string.player_play_failed))
        }
    }
}
