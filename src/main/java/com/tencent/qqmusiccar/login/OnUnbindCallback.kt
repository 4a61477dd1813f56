/*
 * Receives the success or failure result of an unbind request.
 */
package com.tencent.qqmusiccar.login

interface OnUnbindCallback {
    fun onUnbindSuccess()
    fun onUnbindFail()
}
