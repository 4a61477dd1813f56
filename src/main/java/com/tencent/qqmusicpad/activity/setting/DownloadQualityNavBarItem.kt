/*
 * Draws the header bar for the download quality settings list. It keeps no state, and its trailing
 * lambda sends the back action to the SettingsViewModel it was given.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.activity.setting.view.NavigationBar
import viewmodel.SettingsViewModel

/**
 * Navigation bar for download quality settings.
 */
internal class DownloadQualityNavBarItem(
    private val viewModel: SettingsViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Because invoke extends LazyItemScope, this bar can only be emitted from inside a lazy
        // list item block.
        NavigationBar(
            title = "歌曲下载默认设置"
        ) {
            viewModel.navigateBack()
        }
    }
}
