/*
 * Shows a lazy-list row that makes standard the download quality, saving QUALITY_NORMAL to
 * LocalFileIdStore and copying it into the quality state.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.qqmusicpad.activity.setting.view.SettingItemWithTick
import appstate.LocalFileIdStore

/**
 * Standard quality setting item.
 */
internal class DownloadQualityStandardItem(
    private val quality: MutableState<Int>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The store is written before the state, so a recomposition caused by the state change
        // already sees the saved value.
        SettingItemWithTick(
            title = "标准品质",
            onItemClick = {
                LocalFileIdStore.getInstance().setDownloadQuality(LocalFileIdStore.QUALITY_NORMAL)
                quality.value = LocalFileIdStore.QUALITY_NORMAL
            },
            checked = quality.value == LocalFileIdStore.QUALITY_NORMAL
        )
    }
}
