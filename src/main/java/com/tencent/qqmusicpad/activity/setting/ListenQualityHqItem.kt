/*
 * Shows a lazy-list row for the HQ listening quality. A click writes 5 to PlaybackSettings and to
 * the quality state.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.qqmusicpad.activity.setting.view.SettingItemWithTick
import settings.PlaybackSettings

/**
 * HQ quality setting item.
 */
internal class ListenQualityHqItem(
    private val quality: MutableState<Int>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The literal 5 appears three times here, so a change to it must be made in all three
        // places.
        SettingItemWithTick(
            title = "HQ高品质",
            onItemClick = {
                PlaybackSettings.getInstance().setListenQuality(5)
                quality.value = 5
            },
            checked = quality.value == 5
        )
    }
}
