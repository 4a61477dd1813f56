/*
 * Shows a lazy-list row for standard listening quality that writes 4 to PlaybackSettings and to
 * the quality state.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.qqmusicpad.activity.setting.view.SettingItemWithTick
import settings.PlaybackSettings

/**
 * Standard quality setting item.
 */
internal class ListenQualityStandardItem(
    private val quality: MutableState<Int>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // checked compares against the same literal 4 as the click handler, so the two must stay
        // equal.
        SettingItemWithTick(
            title = "标准品质",
            onItemClick = {
                PlaybackSettings.getInstance().setListenQuality(4)
                quality.value = 4
            },
            checked = quality.value == 4
        )
    }
}
