/*
 * Click handler that reads the login status from FolderListState when invoked and runs exactly one
 * of the two callbacks.
 */
package com.tencent.qqmusicpad.fragment

import model.FolderListState

/**
 * LoginOrElse - 登录或其他逻辑
 */
class LoginOrElse(
    private val state: FolderListState,
    private val onLoggedIn: () -> Unit,
    private val onLoggedOut: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Login is checked on each call, not captured when the object is built.
        if (state.isLoggedIn()) {
            onLoggedIn.invoke()
        } else {
            onLoggedOut.invoke()
        }
    }
}
