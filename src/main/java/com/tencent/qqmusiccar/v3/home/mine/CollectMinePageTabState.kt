/*
 * Shows a bottom state for every non-normal empty-or-error value, suspending until the flow ends
 * or the calling coroutine is cancelled; the internal wrapper takes the fragment as an argument.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v3.home.mine.data.EmptyOrErrorDataWrapper
import kotlinx.coroutines.flow.collectLatest

/**
 * 监听空态/错误态数据
 */
@JvmName("collectMinePageTabStateOf")
private suspend fun MineFragmentV3.collectMinePageTabState() {
    minePageTabViewModel
        .emptyOrErrorFlow
        .collectLatest { it: EmptyOrErrorDataWrapper ->
            MLog.d("MineFragmentV3", "collect ui state: $it")
            // Normal values are only logged; nothing here clears a state already shown.
            if (!it.isNormalState()) {
                showBottomState(it)
            }
        }
}

internal suspend fun collectMinePageTabState(fragment: MineFragmentV3) {
    fragment.collectMinePageTabState()
}
