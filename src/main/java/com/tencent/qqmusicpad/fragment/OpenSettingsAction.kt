/*
 * Function object that asks the shared FolderListState to open settings each time it is invoked.
 */
package com.tencent.qqmusicpad.fragment

import model.FolderListState

/**
 * OpenSettingsAction - 打开设置动作
 */
class OpenSettingsAction(
    private val state: FolderListState
) : () -> Unit {
    override fun invoke() {
        state.openSettings()
    }
}
