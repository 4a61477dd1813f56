package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusiccar.v2.model.mine.MinePersonalInformationData
import kotlinx.coroutines.flow.collectLatest

/**
 * 监听用户图标，更新个人信息数据
 */
private suspend fun MineFragmentV3.collectUserIcons() {
    mUserViewModel.getUserIconsStateFlow()
        .collectLatest {
            val data = myAdapter
                .getData(MinePersonalInformationData::class.java)?.firstOrNull()
            data?.userIcon = it
            // The update is called even when data is null.
            myAdapter.updateItemDataAndNotify(data)
        }
}

/**
 * Suspends until the scope is cancelled; a newer icon list cancels the unfinished update.
 */
@JvmName("collectUserIconsOf")
internal suspend fun collectUserIcons(fragment: MineFragmentV3) {
    fragment.collectUserIcons()
}
