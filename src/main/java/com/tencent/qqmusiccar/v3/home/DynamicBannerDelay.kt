/*
 * Shows a one-banner dialog after a delay, but only if the fragment is still resumed when the
 * delay ends.
 */
package com.tencent.qqmusiccar.v3.home

import androidx.lifecycle.Lifecycle
import com.tencent.qqmusiccar.v2.model.config.BannerInfo
import com.tencent.qqmusiccar.v2.ui.dialog.DynamicBannerDialog
import kotlinx.coroutines.delay

/**
 * Seconds become a Long of milliseconds, so 5 waits 5000 ms.
 */
internal suspend fun HomeV3Fragment.showBannerAfterDelay(seconds: Int, dynamicBanner: BannerInfo) {
    // 1. 延时指定秒数
    delay(seconds * 1000L)

    // 2. 检查页面是否仍在前台
    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
        // 3. 传入数据并显示
        DynamicBannerDialog().setBanners(listOf(dynamicBanner)).show(activity)
    }
}
