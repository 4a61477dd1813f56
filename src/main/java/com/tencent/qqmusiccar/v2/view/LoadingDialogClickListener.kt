/*
 * Two callbacks, one for retry clicks and one for close clicks.
 */
package com.tencent.qqmusiccar.v2.view

interface LoadingDialogClickListener {
    fun onRetryClick()
    fun onCloseClick()
}
