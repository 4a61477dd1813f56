/*
 * Shows the login dialog on the activity's UI thread, records the show in local state first, and
 * runs onLoginSuccess on the main thread only after a successful login.
 */
package com.tencent.qqmusiccar.v2.viewmodel.home

import android.app.Activity
import com.tencent.qqmusiccar.v2.ui.dialog.base.IBaseDialog
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccommon.util.runOnMainThread

/**
 * 展示强登的逻辑
 */
internal fun StrongLoginViewModel.showStrongLoginLogic(activity: Activity, onLoginSuccess: Runnable?) {
    activity.runOnUiThread {
        this.updateLocalStateWhenShow()
        val dialog = LoginDialog()
            .setFromInterceptor(false)
            .setLoginInterface { loginSuccess ->
                if (loginSuccess) {
                    runOnMainThread {
                        if (onLoginSuccess != null) {
                            onLoginSuccess.run()
                        }
                    }
                }
                // The callback returns false to LoginDialog whether or not the login succeeded.
                false
            }
        this.prepareLoginDialog(dialog)
        dialog.showWithOptions(activity, true)
    }
}
