package com.tencent.blackkey.backend.frameworks.login

/**
 * Tells which step login handling should run next.
 */
enum class LoginStatus {
    /** 走登录流程 */
    LOGIN,

    /** 走刷新流程 */
    REFRESH,

    /** 走刷新musicKey流程 */
    REFRESH_KEY,

    /** 什么都不需要做 */
    NULL
}
