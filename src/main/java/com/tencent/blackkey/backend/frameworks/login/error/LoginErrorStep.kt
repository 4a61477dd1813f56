package com.tencent.blackkey.backend.frameworks.login.error

/**
 * Records where in the login flow a failure happened.
 */
enum class LoginErrorStep {
    /**
     * unsolved
     */
    STEP_UNKNOWN,

    /**
     * database read error.
     */
    STEP_STORE,

    /**
     * sdk module error.
     */
    STEP_SDK,
    /**
     * network module error.
     */
    STEP_MODULE_REQUEST,

    /**
     * to get music key.
     */
    STEP_MUSICKEY,

    /**
     * to get profile
     */
    STEP_PROFILE,

    /**
     * account deletion canceled / withdraw canceled
     */
    STEP_CANCEL_DELETE_ACCOUNT,
}
