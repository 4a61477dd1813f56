/*
 * Back handler that, on each call, asks the settings view model to navigate back.
 */
package com.tencent.qqmusicpad.activity.setting

import viewmodel.SettingsViewModel

internal class DownloadQualityBack(
    private val settingsViewModel: SettingsViewModel
) : () -> Unit {
    override fun invoke() {
        settingsViewModel.navigateBack()
    }
}
