/*
 * Lists two login states, INIT and Logging, as an enum with no fields.
 */
package com.tencent.qqmusicpad.fragment.login

enum class LoginState {
    INIT,Logging
}
