/*
 * Shows one fixed failure toast whenever an add-next request reports an error, whatever the error
 * code.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusiccar.v2.utils.ToastBuilder

internal object AddNextFailedCallback : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        onAddNextFailed(errorCode)
    }

    private fun onAddNextFailed(@Suppress("UNUSED_PARAMETER") errorCode: Int) {
        ToastBuilder.showToast("ADD_NEXT_FAIL")
    }
}
