package com.tencent.qqmusiccar.v3.home.recommend.components.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v3.home.mine.view.LoginViewV3

/**
 * Login guide for a user who is not logged in: shows the scan-to-login QR code of [LoginViewV3];
 * the dialog is dismissed by LoginDialogManager once the login succeeds.
 */
class NotLoginDialogV3Fragment : LoginDialogBaseV3Fragment() {

    private var loginView: LoginViewV3? = null

    override fun getLayoutId(): Int = R.layout.dialog_not_login_v3

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginView = LoginViewV3(view, viewLifecycleOwner.lifecycleScope, viewLifecycleOwner).also {
            it.onShow()
        }
    }

    override fun onDestroyView() {
        loginView?.clear(true)
        loginView = null
        super.onDestroyView()
    }
}
