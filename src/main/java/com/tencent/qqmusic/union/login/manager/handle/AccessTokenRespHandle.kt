/*
 * Handles the reply to an access-token refresh for one LocalUser. On success it writes the
 * returned music uin, key and tokens into that user, then reports true with the key creation time.
 * Each failure path goes through onError, which logs the failure and reports false with null. The
 * callback is optional; when it is null, a result only updates the user or writes a log.
 */
package com.tencent.qqmusic.union.login.manager.handle

import com.google.gson.JsonObject
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.login.musickey.Data
import com.tencent.qqmusic.login.musickey.MusicKeyRequest
import com.tencent.qqmusic.login.user.LocalUser
import com.tencent.qqmusic.network.response.GsonHelper
import com.tencent.qqmusic.network.response.ModuleResp
import com.tencent.qqmusic.network.response.ModuleRespListener

class AccessTokenRespHandle(
    private val user: LocalUser,
    private val callback: ((Boolean, String?) -> Unit)?
) : ModuleRespListener() {
    /**
     * A null response counts as failure 1003 before any item lookup.
     */
    override fun onModuleResp(resp: ModuleResp?) {
        if (resp == null) {
            onError(1003, "refresh access token failed. resp is null")
            return
        }
        val info = resp.getItem(MusicKeyRequest.module, MusicKeyRequest.method)
        // Both the outer response code and the MusicKeyRequest item code must be 0. A missing item
        // makes info?.code null, which fails this check.
        if (resp.code == 0 && info?.code == 0) {
            val resultJson = info.getData<Any>() as JsonObject?
            when (val data = GsonHelper.safeFromElement(resultJson, Data::class.java)) {
                null -> {
                    RLog.e(
                        TAG,
                        "refresh access token failed. resultJson = $resultJson, data = null"
                    )
                    onError(1003, "refresh access token failed. data is null")
                    return
                }

                else -> {
                    user.musicUin = data.musicid
                    user.authToken = data.musickey
                    // The refresh key and both tokens are replaced only when the server sends a
                    // non-empty value, so a null or empty field keeps the stored one. musicUin and
                    // authToken are overwritten unconditionally.
                    user.refreshKey = data.refresh_key.takeIf { it.isNullOrEmpty().not() } ?: user.refreshKey
                    user.accessToken = data.access_token.takeIf { it.isNullOrEmpty().not() } ?: user.accessToken
                    user.refreshToken = data.refresh_token.takeIf { it.isNullOrEmpty().not() } ?: user.refreshToken
                    RLog.e(
                        TAG,
                        "refresh access token success. expireAt = ${data.expired_at}"
                    )
                    callback?.invoke(true, data.musickeyCreateTime)
                }
            }
        } else {
            // The reported code is the item code, or -1 when the item is absent. resp.code appears
            // only in the message, so outer code 0 with item code 1000 reports 1000.
            onError(
                info?.code ?: -1,
                "refresh access token failed. ${resp.code}, info.request?.code = ${info?.code}, msg = ${info?.message}"
            )
        }
    }

    /**
     * This is the shared failure exit. Each local failure branch calls it and then returns, so the
     * callback sees false once, with no creation time.
     */
    override fun onError(errorCode: Int, customErrorMsg: String?) {
        super.onError(errorCode, customErrorMsg)
        RLog.e(TAG, "refresh access token failed. errorCode = $errorCode, errorMessage = $customErrorMsg")
        callback?.invoke(false, null)
    }

    companion object {
        private const val TAG = "AccessTokenRespHandle"
    }
}
