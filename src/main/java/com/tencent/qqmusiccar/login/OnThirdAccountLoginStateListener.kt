/*
 * Receives notice when a third-party account logs in or out.
 */
package com.tencent.qqmusiccar.login

interface OnThirdAccountLoginStateListener {
    fun onThirdAccountLogin()

    fun onThirdAccountLogout()
}
