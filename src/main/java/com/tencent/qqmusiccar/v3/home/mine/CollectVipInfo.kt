/*
 * Calls refreshUserInfo for each VIP-info emission; the emitted value itself is ignored.
 */
package com.tencent.qqmusiccar.v3.home.mine

import kotlinx.coroutines.flow.collectLatest

/**
 * 监听VIP信息
 */
internal suspend fun MineFragmentV3.collectVipInfo() {
    mUserViewModel
        .getVipInfoSharedFlow()
        .collectLatest {
            refreshUserInfo()
        }
}
