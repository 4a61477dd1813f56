/*
 * Gets a WeChat authorization code through QR-code login. execute checks the app ID, then a
 * coroutine fetches a nonce, timestamp and signature from the repository in the background and
 * passes them to the OAuth object. The OAuth object reports back through listener, which forwards
 * QR image bytes, scan events and the final code or error to the callback inside launch. cancel
 * detaches the listener and stops the auth.
 */
package com.tencent.qqmusic.usecase.login.wx

import android.text.TextUtils
import android.util.Log
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseError
import java.io.IOException
import kotlinx.coroutines.ensureActive
import repository.WxRepository
import usecase.UseCaseCallback
import usecase.UseCaseParam

class GetWxCode(
    private val repo: WxRepository,
    private val auth: IDiffDevOAuth
) : CoroutineSupportUseCase<GetWxCode.Param, GetWxCode.Callback>() {

    companion object {
        private const val TAG = "GetWxCode"
    }


    /**
     * Removes the listener before stopping, so events that arrive later are not forwarded to the
     * callback.
     */
    override fun cancel(reason: String) {
        auth.removeAllListeners()
        auth.stopAuth()
    }

    interface Callback : UseCaseCallback {
        fun onStart()

        fun onQrcode(bitmap: ByteArray)

        fun onScanned()

        fun onSuccess(code: String)
    }

    class Param(val appID: String) : UseCaseParam

    private lateinit var appId: String

    override fun execute(param: Param) {
        val appID = param.appID
        // An empty appID throws IllegalArgumentException here, before onStart or any other
        // callback fires.
        require(!TextUtils.isEmpty(appID)) { "Invalid appID" }
        appId = appID
        start(appID)
    }

    private fun start(appID: String) {
        launch {
            callback?.onStart()
            // Every failure below reports through onError and returns from the background block,
            // so auth never starts without a nonce and signature.
            runInBackground {
                val info = try {
                    val result = repo.getAuthInfo(appID)
                    // If either nonceStr or signature is empty, the call ends with error code -1
                    // and an empty message.
                    if (TextUtils.isEmpty(result.nonceStr) || TextUtils.isEmpty(result.signature)) {
                        runOnMain { callback?.onError(UseCaseError(-1, "")) }
                        return@runInBackground
                    }
                    result
                } catch (ei: IOException) {
                    Log.e(TAG, "", ei)
                    runOnMain { callback?.onError(UseCaseError(-1, ei.message ?: "")) }
                    return@runInBackground
                } catch (e: Exception) {
                    // Any other exception also maps to code -1, carrying its message, or an empty
                    // string when it has none.
                    Log.e(TAG, "", e)
                    runOnMain { callback?.onError(UseCaseError(-1, e.message ?: "")) }
                    return@runInBackground
                }

                Log.i(TAG, info.toString())

                // Do not start the QR auth if the launching scope was cancelled meanwhile
                ensureActive()
                // The timestamp is passed as a string, and results arrive later through listener.
                auth.auth(appID, "snsapi_userinfo", info.nonceStr, info.timestamp.toString(), info.signature, listener)
            }
        }
    }

    private val listener = object : OAuthListener {
        override fun onAuthFinish(errCode: OAuthErrCode, authCode: String?) {
            when (errCode) {
                OAuthErrCode.WechatAuth_Err_OK -> {
                    launch {
                        Log.i(TAG, "success")
                        // An OK result with a null or empty code is still reported as error -1000.
                        if (authCode.isNullOrEmpty()) {
                            callback?.onError(UseCaseError(-1000, "no code"))
                        } else {
                            callback?.onSuccess(authCode)
                        }
                    }
                }
                // A timeout invokes no callback at all.
                OAuthErrCode.WechatAuth_Err_Timeout -> Unit
                else -> {
                    launch {
                        // Every other error code passes its numeric code and its enum name to
                        // onError.
                        callback?.onError(UseCaseError(errCode.code, errCode.toString()))
                    }
                }
            }
        }

        // Only the image bytes are forwarded, and the file path argument is ignored.
        override fun onAuthGotQrcode(qrcodeImgPath: String?, imgBuf: ByteArray) {
            launch {
                callback?.onQrcode(imgBuf)
            }
        }

        override fun onQrcodeScanned() {
            launch {
                callback?.onScanned()
            }
        }
    }

}
