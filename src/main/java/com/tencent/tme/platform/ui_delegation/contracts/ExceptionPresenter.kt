/*
 * Injectable multi-binding contract that presents an error for an option, throwable and context,
 * returning a DialogButton or null.
 */
package com.tencent.tme.platform.ui_delegation.contracts

import android.content.Context
import com.tencent.tme.platform.inject.contracts.IInjectMulti
import uidialog.DialogButton
import uidialog.ExceptionOption

interface ExceptionPresenter : IInjectMulti {
    fun presentError(
        option: ExceptionOption,
        e: Throwable,
        context: Context,
    ): DialogButton?
}
