/*
 * Exit prompt without a check box; confirming exits the whole application through
 * MusicApplication.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View
import com.tencent.qqmusiccar.MusicApplication

class ExitAppDialog : CommonStyleDialog() {
    override fun getDefaultMessage(): String = "是否退出QQ音乐？"

    override fun getCheckBoxVisibility(): Int = View.GONE

    override fun onConfirmClick() {
        super.onConfirmClick()
        MusicApplication.ExitApplication()
    }
}
