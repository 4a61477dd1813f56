/*
 * Shows a lazy-list row that makes HQ the download quality by storing QUALITY_HQ in
 * LocalFileIdStore and in the quality state.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.qqmusicpad.activity.setting.view.SettingItemWithTick
import appstate.LocalFileIdStore

/**
 * HQ quality setting item.
 */
internal class DownloadQualityHqItem(
    private val quality: MutableState<Int>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // checked is recomputed from quality.value on each recomposition, so the click's state
        // write moves the tick onto this row.
        SettingItemWithTick(
            title = "HQ高品质",
            onItemClick = {
                LocalFileIdStore.getInstance().setDownloadQuality(LocalFileIdStore.QUALITY_HQ)
                quality.value = LocalFileIdStore.QUALITY_HQ
            },
            checked = quality.value == LocalFileIdStore.QUALITY_HQ
        )
    }
}
