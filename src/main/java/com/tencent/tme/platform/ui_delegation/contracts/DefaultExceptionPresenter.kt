/*
 * Shows UI's error dialog for the given option without using the throwable, and needs no work on
 * injection.
 */
package com.tencent.tme.platform.ui_delegation.contracts

import android.content.Context
import uidialog.ExceptionOption

class DefaultExceptionPresenter : ExceptionPresenter {
    override fun presentError(
        option: ExceptionOption,
        e: Throwable,
        context: Context
    ) = UI.showErrorDialog(context, option)

    override fun onInjected(context: Context) = Unit
}
