/*
 * Refreshes the fragment's play icon for every play-state code, then shows a short toast when the
 * code signals an error.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import kotlinx.coroutines.flow.FlowCollector

class PlayStateCollectorAction(
    private val fragment: HealDetailFragment
) : FlowCollector<Int> {
    private var resultCode: Int = 0
    override suspend fun emit(value: Int) {
        resultCode = value
        val code = resultCode
        // Runs for every code, the error code included.
        fragment.updatePlayIcon()
        // 9 is the play-error state
        if (code == 9) {
            ToastBuilder.showShortText("播放失败")
        }
    }
}
