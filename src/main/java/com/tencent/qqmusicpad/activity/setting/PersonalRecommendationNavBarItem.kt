/*
 * Draws the header bar for the personalization permission settings. Its trailing lambda sends the
 * back action to the SettingsViewModel it was given.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.activity.setting.view.NavigationBar
import viewmodel.SettingsViewModel

/**
 * Navigation bar for Personal Recommendation settings.
 */
internal class PersonalRecommendationNavBarItem(
    private val viewModel: SettingsViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        NavigationBar(
            title = "个性化权限"
        ) {
            viewModel.navigateBack()
        }
    }
}
