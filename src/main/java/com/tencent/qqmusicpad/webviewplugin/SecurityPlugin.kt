/*
 * Answers two JavaScript requests from a hosted web page: a face verification gated on camera
 * permission, and a secret-message lookup from the security library. handleJsRequest parses each
 * call's first argument as JSON. The lookup replies at once through callJs. Face verification
 * instead hands InnerWeakFaceVerifyCallback to the verifier, which replies later through
 * sendCallback. Both replies use the envelope from buildResult, with code 0 and "OK" on success.
 */
package com.tencent.qqmusicpad.webviewplugin

import android.app.Activity
import android.os.Looper
import android.view.View
import com.tencent.mobileqq.webviewplugin.WebViewPlugin
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.storage.permission.PermissionCallback
import com.tencent.qqmusic.storage.permission.PermissionRequest
import com.tencent.qqmusic.storage.permission.PermissionResult
import com.tencent.qqmusic.storage.store.StorePermissionHelper
import com.tencent.qqmusiccar.other.EMUAHelper
import com.tencent.qqmusiccar.v2.activity.BaseActivity
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.NoticeDialog
import com.tencent.qqmusicpad.R
import com.tencent.tme.security.tmesec.TMESec
import com.lordaren.nftsdk.NFTManager
import com.lordaren.nftsdk.security.NFTSecurityConfig
import com.lordaren.nftsdk.security.NFTSecurityManager
import org.json.JSONException
import org.json.JSONObject

class SecurityPlugin : WebViewPlugin() {
    companion object {
        private const val TAG = "SecurityPlugin"
    }
    
    /**
     * Runs on every construction, so each new plugin instance sets the security config again.
     */
    init {
        initSecurityConfig()
    }

    private fun initSecurityConfig() {
        val config = NFTSecurityConfig()
        config.authLicense = "YTFaceSDK.license"
        NFTManager.initSecurity(config)
    }

    /**
     * Returning true tells the runtime the method was handled; unknown methods and a missing
     * activity return false. The callback id comes from the request URL and is used as the JS
     * function name that receives the result.
     */
    override fun handleJsRequest(url: String?, pkgName: String?, method: String?, vararg args: String?): Boolean {
        val callbackId = getCallbackId(url)
        return when (method) {
            "openFaceVerify" -> {
                MLog.i(TAG, "[handleJsRequest] OPEN_FACE_VERIFY")
                val weakActivity = mRuntime.activity
                if (weakActivity == null) return false

                val faceVerifyCallback = InnerWeakFaceVerifyCallback(callbackId!!)
                // If the argument isn't valid JSON these empty defaults stay, and verification
                // still starts with them.
                var faceId = ""
                var from = ""
                try {
                    val jsonObject = JSONObject(args[0])
                    faceId = jsonObject.optString("faceId")
                    from = jsonObject.optString("from")
                } catch (e: Exception) {
                    MLog.e(TAG, "[handleJsRequest] jsonObject Exception")
                }

                // The hosting activity must be a BaseActivity, whose result launcher carries the
                // permission request.
                StorePermissionHelper.requestCameraPermission(weakActivity,
                    (weakActivity as BaseActivity).mActivityResultHelper.getLauncher(),
                    object : PermissionCallback {
                        // The request continues only when the dialog's button calls proceed().
                        override fun onShowRationale(request: PermissionRequest) {
                            val noticeDialog = NoticeDialog()
                            noticeDialog.setTitle("权限申请说明")
                            noticeDialog.setMsg(
                                weakActivity.getString(R.string.dialog_permission_privacy_tips_camera_default)
                            )
                            noticeDialog.setButtonText("我知道了")
                            noticeDialog.setPositiveClickListener {
                                request.proceed()
                            }
                            noticeDialog.showInActivity()
                        }

                        // On grant, the outcome arrives later through faceVerifyCallback. On
                        // denial only a toast is shown and the page gets no callback.
                        override fun onResult(result: PermissionResult, shouldShowRationale: Boolean) {
                            if (result.isGranted()) {
                                try {
                                    NFTSecurityManager.verify(weakActivity, from, faceId, faceVerifyCallback)
                                } catch (e: Exception) {
                                    MLog.e(TAG, "[handleJsRequest] jsonObject Exception")
                                }

                            } else {
                                ToastBuilder.showShortText(
                                    weakActivity.getString(R.string.dialog_permission_privacy_tips_camera_default_granted_failed)
                                )
                            }

                        }

                    })
                true
            }

            "sdk" -> {
                // Expects JSON such as {"action":3,"params":"x"}. optInt gives 0 when action is
                // missing. Any throwable, including a parse failure, reaches the page as code -1.
                try {
                    val action = args[0].toString()
                    val jsonObject = JSONObject(action)
                    val params = jsonObject.optInt("action")
                    val paramsString = jsonObject.optString("params")
                    val result = TMESec.getSecretMsg(EMUAHelper.instance.getBasicProvider(), params, paramsString)
                    callJs(callbackId, buildSuccessResult("result" to result))
                }catch (t: Throwable){
                    callJs(callbackId, buildErrorResult(-1, "getSecretMsg exception"))
                }
                true
            }

            else -> false
        }
    }

    /**
     * buildResult comes from the base plugin; its envelope is rewrapped as a JSONObject.
     */
    fun buildSuccessResult(vararg data: Pair<String, Any?>): JSONObject {
        return JSONObject(buildResult(0, "OK", toJsonObject(*data)))
    }

    fun buildErrorResult(code: Int, errorMsg: String, vararg data: Pair<String, Any?>): JSONObject {
        return JSONObject(buildResult(code, errorMsg, toJsonObject(*data)))
    }

    /**
     * If any put throws, for example on a NaN Double, every pair is dropped and an empty object is
     * returned.
     */
    private fun toJsonObject(vararg pairs: Pair<String, Any?>): JSONObject {
        return try {
            JSONObject().apply {
                for ((key, value) in pairs) {
                    put(key, value)
                }
            }
        } catch (e: JSONException) {
            JSONObject()
        }
    }

    fun sendCallback(function: String, obj: JSONObject?) {
        // A null object is sent as "{}", so the page always gets a JSON string.
        val params = (obj ?: JSONObject()).toString()
        val webView = mRuntime.view
        if (webView == null) {
            MLog.e(TAG, "[callback] web view is null, can not callback: $function")
            return
        }

        // Run directly on the main thread, otherwise post to the web view
        Runnable {
            callJs(function, params)
        }.apply {
            // callJs works on the WebView, which belongs to the main thread; posting queues the
            // call there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                run()
            } else {
                webView.post(this)
            }
        }
    }

    /**
     * Keeps the JS callback id so that the verifier's later result reaches the page that asked.
     * Both outcomes release the verifier after replying.
     */
    inner class InnerWeakFaceVerifyCallback constructor(
        private val callbackId: String) : NFTSecurityManager.FaceVerifyCallback{
        override fun onFail(errorCode: Int, errorMsg: String?, faceIdToken: String?) {
            MLog.e(TAG, "[callback] onFail errorCode:$errorCode,errorMsg:$errorMsg")
            // Failure sends code -1 with the SDK's errorCode, message and token alongside; nulls
            // become empty strings.
            sendCallback(callbackId, buildErrorResult(-1," do face verify failed",
                "retFaceIdToken" to (faceIdToken ?: ""),
                "errorCode" to errorCode,
                "errorMsg" to (errorMsg ?: ""))
            )
            NFTSecurityManager.release()
        }

        override fun onSuccess(faceIdToken: String?) {
            MLog.e(TAG, "[callback] onSuccess")
            sendCallback(callbackId, buildSuccessResult(
                "retFaceIdToken" to (faceIdToken ?: "")
            ))
            NFTSecurityManager.release()
        }
    }
}
