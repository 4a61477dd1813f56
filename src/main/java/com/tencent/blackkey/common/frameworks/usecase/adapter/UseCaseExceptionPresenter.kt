/*
 * Hooks into the ExceptionPresenter contract. presentError unwraps the throwable and returns an
 * ErrorDialogButton only when eatException accepts the result, and null otherwise.
 */
package com.tencent.blackkey.common.frameworks.usecase.adapter

import android.content.Context
import com.tencent.blackkey.common.frameworks.runtime.BaseContext
import com.tencent.tme.platform.ui_delegation.contracts.ExceptionPresenter
import gs.AutoRegister
import jc.ExceptionUnwrapper
import uidialog.DialogButton
import uidialog.ErrorDialogButton
import uidialog.ExceptionOption

@AutoRegister
class UseCaseExceptionPresenter : ExceptionPresenter {
    override fun presentError(option: ExceptionOption, e: Throwable, context: Context): DialogButton? {
        val resolved = ExceptionUnwrapper.unwrap(e)
        return when {
            // The button is built with BaseContext.context, not with the context passed to
            // presentError.
            eatException(resolved) -> ErrorDialogButton(BaseContext.context)
            else -> null
        }
    }

    override fun onInjected(context: Context) {
    }

    /**
     * Returns false for every throwable, so presentError takes the null branch.
     */
    private fun eatException(t: Throwable): Boolean {
        return false
    }
}
