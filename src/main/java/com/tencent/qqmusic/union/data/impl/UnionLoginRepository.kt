/*
 * Requests a login QR code by calling CreateQRCode on the music.login.LoginServer module, and
 * turns the listener callback into a suspend result. The request runs on the IO dispatcher. Both
 * listener callbacks resume the coroutine with a GetQrCodeRsp, so callers check customCode for
 * errors instead of catching exceptions. When no usable payload arrives, the result is an object
 * parsed from empty JSON that carries an error code and message.
 */
package com.tencent.qqmusic.union.data.impl

import com.tencent.qqmusic.login.business.LoginConfig
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.network.request.JsonRequest
import com.tencent.qqmusic.network.request.ModuleRequestArgs
import com.tencent.qqmusic.network.request.common.ModuleRequestItem
import com.tencent.qqmusic.network.response.GsonHelper
import com.tencent.qqmusic.network.response.ModuleRespItemListener
import com.tencent.qqmusic.union.data.IUnionLoginRepository
import com.tencent.qqmusic.union.model.GetQrCodeRsp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class UnionLoginRepository : IUnionLoginRepository {

    suspend fun fetchLoginQrCode(): GetQrCodeRsp {
        return withContext(Dispatchers.IO) {
            // suspendCoroutine parks the caller until the listener calls resume. Resuming a second
            // time throws IllegalStateException, so each callback branch resumes exactly once.
            suspendCoroutine { ctn ->
                val params = JsonRequest().apply {
                    putString("tmeAppID", "")
                }
                val item = ModuleRequestItem.forMethod("CreateQRCode").setModule("music.login.LoginServer").setParam(params)
                val args = ModuleRequestArgs.create().addItem(item).toRequestArgs()
                args.unifiedUrl = LoginConfig.unifiedUrl
                // Only non-normal environments add the mesh_devops header, taking its value from
                // LoginConfig.devops.
                if (!LoginConfig.isNormal()) {
                    args.extraHeaders["mesh_devops"] = LoginConfig.devops
                }
                args.request(object : ModuleRespItemListener<GetQrCodeRsp>() {
                    // A null payload is not passed up as null. It is replaced by an empty-JSON
                    // parse marked with customCode -1 and the message "is null data".
                    override fun onItem(data: GetQrCodeRsp?) {
                        // 增加一个空兜底解析
                        val newData = data ?: GsonHelper.fromJson("{}", GetQrCodeRsp::class.java).apply {
                            customCode = -1
                            customErrorMsg = "is null data"
                        }
                        ctn.resume(newData)
                    }

                    override fun onError(errorCode: Int, customErrorMsg: String?) {
                        super.onError(errorCode, customErrorMsg)
                        RLog.i(
                            "QQMusicCarCGIRequestRepo",
                            "onError module = music.login.LoginServer, method = " + "CreateQRCode, " +
                                    "errorCode = $errorCode, customErrorMsg = $customErrorMsg"
                        )
                        //增加一个空兜底解析
                        val newCustomErrorMsg = customErrorMsg ?: ""
                        // The error path resumes with the same empty-JSON fallback. It copies
                        // errorCode into customCode, and a null message becomes empty, so
                        // onError(500, null) gives customCode 500 and an empty customErrorMsg.
                        ctn.resume(GsonHelper.fromJson("{}", GetQrCodeRsp::class.java).apply {
                            customCode = errorCode
                            this.customErrorMsg =
                                newCustomErrorMsg
                        })

                    }
                })
            }

        }
    }

    companion object
}
