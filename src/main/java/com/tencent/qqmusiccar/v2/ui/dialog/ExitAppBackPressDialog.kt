/*
 * Exit prompt for a back press. Confirming exits the whole application through MusicApplication,
 * while dismissing moves the activity's task to the background.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View
import com.tencent.qqmusiccar.MusicApplication

class ExitAppBackPressDialog : CommonStyleDialog() {
    override fun getDefaultTitle(): String {
        return "是否退出QQ音乐？"
    }

    override fun getDefaultConfirmText(): String {
        return "退出QQ音乐"
    }

    override fun getDefaultCancelText(): String {
        return "进入后台"
    }

    override fun getCheckBoxVisibility(): Int {
        return View.GONE
    }

    override fun onConfirmClick() {
        super.onConfirmClick()
        MusicApplication.ExitApplication()
    }

    override fun dismissDialog() {
        super.onConfirmClick()
        // 将应用切换到后台
        try {
            // Skipped when the dialog has no activity; any exception thrown here is ignored.
            activity?.moveTaskToBack(true)
        } catch (e: Exception) {
        }
    }
}
