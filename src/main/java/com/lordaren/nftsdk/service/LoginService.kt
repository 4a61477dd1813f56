/*
 * Declares login-related callback contracts; AuthLoginCallback reports a result code, a message
 * and an optional JSON payload.
 */
package com.lordaren.nftsdk.service

import org.json.JSONObject

interface LoginService {
    interface LoginCallback {

    }

    interface AuthLoginCallback {
        fun onResult(resultCode: Int, msg: String, resultJson: JSONObject?)
    }

    object ResultCode

    class PayTokenInfo {
        companion object
    }
}
