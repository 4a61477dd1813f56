/*
 * On each call, asks the shared settings view model to navigate back one screen.
 */
package com.tencent.qqmusicpad.activity.setting

import viewmodel.SettingsViewModel

internal class AboutNavigationClick(
    private val settingsViewModel: SettingsViewModel
) : () -> Unit {
    override fun invoke() {
        settingsViewModel.navigateBack()
    }
}
