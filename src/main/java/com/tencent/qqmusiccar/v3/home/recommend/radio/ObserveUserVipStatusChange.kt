/*
 * Collects the vip status flow of the UserViewModel obtained with the application as owner into
 * VipStatusChangeCollector. The call suspends for as long as collection runs.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel

/**
 * @Desc 观察用户vip状态变化
 */
suspend fun observeUserVipStatusChange() {
    ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory())
        .get(UserViewModel::class.java)
        .vipStatusStateFlow.collect(VipStatusChangeCollector)
}
