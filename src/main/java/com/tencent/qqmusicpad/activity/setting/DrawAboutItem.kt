/*
 * Draws the About row as a navigation bar whose tap calls navigateBack. As a member extension, it
 * needs both an instance and a LazyItemScope, for example with(DrawAboutItem(vm)) {
 * drawAboutItem() } inside item {}.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.activity.setting.view.NavigationBar
import viewmodel.SettingsViewModel

internal class DrawAboutItem(
    private val settingsViewModel: SettingsViewModel
) {
    @Composable
    fun LazyItemScope.drawAboutItem() {
        NavigationBar(
            title = "关于",
            onClick = AboutNavigationClick(settingsViewModel)
        )
    }
}
