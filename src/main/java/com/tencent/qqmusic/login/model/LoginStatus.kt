package com.tencent.qqmusic.login.model

/**
 * Steps of a QR code login, from fetching the code to the confirmed login.
 */
enum class LoginStatus {
    IDLE,
    GETTING_QR_CODE,
    GET_QR_CODE_SUCCESS,
    GET_QR_CODE_FAIL,
    SCAN_QR_CODE,
    AGREE_TO_AUTHORIZE,
    CONFIRM_TIME_OUT,
    LOGIN_TIME_OUT,
    LOGIN_SUCCESS,
}
