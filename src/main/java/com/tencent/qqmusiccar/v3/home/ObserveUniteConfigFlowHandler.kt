/*
 * Asks for the selected tab's dynamic banner, then 100 ms later for type id 1.
 */
package com.tencent.qqmusiccar.v3.home

import com.tencent.qqmusiccar.v2.model.config.UniteConfigV3Response
import kotlinx.coroutines.delay

internal suspend fun HomeV3Fragment.handleUniteConfig(config: UniteConfigV3Response) {
    // 按当前选中的 tab 触发动态 banner
    pageAdapter?.getTabAt(tabLayout?.selectedTabPosition ?: -1)?.let {
        // Non-numeric type ids become 0.
        showDynamicBannerDialogIfNeed(it.getTypeId().toIntOrNull() ?: 0)
    }
    // 延时100ms
    delay(100)
    showDynamicBannerDialogIfNeed(1)
}
