package com.tencent.blackkey.frontend.widget

import android.content.Context
import com.tencent.blackkey.backend.frameworks.network.NoNetworkException
import com.tencent.tme.platform.ui_delegation.contracts.ExceptionPresenter
import com.tencent.tme.platform.ui_delegation.contracts.UI
import gs.AutoRegister
import jc.ExceptionUnwrapper
import uidialog.DialogButton
import uidialog.ExceptionOption

/**
 * Presents the errors of a missing network (NoNetworkException, also when wrapped) as the error
 * dialog; other errors are left to the other presenters.
 */
@AutoRegister
class NetworkExceptionPresenter : ExceptionPresenter {
    override fun presentError(option: ExceptionOption, e: Throwable, context: Context): DialogButton? {
        return when (ExceptionUnwrapper.unwrap(e)) {
            is NoNetworkException -> UI.showErrorDialog(context, option)
            else -> null
        }
    }

    override fun onInjected(context: Context) {
    }
}
