/*
 * Wraps OpenApiSDK calls for uploading a picture through a QR code: fetching a code, polling that
 * code's status and uploading named content. Failed SDK responses are turned into placeholder data
 * objects instead of null, so callers still get a value. Polling runs as a background coroutine
 * through AppScope, and each poll waits for the SDK callback before the next delay.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.upload

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.CodeStatus
import com.tencent.qqmusic.openapisdk.model.UploadPicQRData
import com.tencent.qqmusic.openapisdk.model.UploadPicQRStatusData
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccommon.util.ApnManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DiyUploadFunction {
    /**
     * On failure, reports a status object with CodeStatus.UNKNOWN, so the poll loop sees UNKNOWN
     * rather than null data.
     */
    private fun getQRStatus(code: String, callback: (data: UploadPicQRStatusData?) -> Unit) {
        OpenApiSDK.getOpenApi().fetchUploadPicQRStatus(code) { response ->
            if (response.isSuccess()) {
                callback(response.data)
            } else {
                val errorData = UploadPicQRStatusData(CodeStatus.UNKNOWN, "fffadfadfafasfas")
                callback(errorData)
            }
        }
    }

    /**
     * Returns null and starts nothing when code is null; otherwise returns the Job, which the
     * caller can cancel to stop polling.
     */
    fun generateLoopJob(code: String?, callback: (CodeStatus?, UploadPicQRStatusData?) -> Unit): Job? {
        if (code == null) {
            return null
        }
        return AppScope.launchBG {
            //审核状态为：成功，或者用户取消时，则停止轮询
            val whetherStop = fun(status: CodeStatus?): Boolean {
                return status == CodeStatus.AUDIT_SUCCESS || status == CodeStatus.USER_CANCELED
            }
            var lastStatus: CodeStatus? = null

            //轮询次数上限
            var leftCount = 1000

            // With no network before the first poll, reports UNKNOWN with no data and ends.
            if (!ApnManager.isNetworkAvailable()) {
                callback.invoke(CodeStatus.UNKNOWN, null)
                return@launchBG
            }

            //第一次不用马上查询
            delay(2000)
            while (true) {
                // Suspends until getQRStatus's callback resumes it with the fetched data.
                val statusData = suspendCoroutine<UploadPicQRStatusData?> {
                    getQRStatus(code) { remoteData->
                        it.resume(remoteData)
                    }
                }
                val status = statusData?.qrStatus
                // Only changed, non-final statuses are reported here: polls returning A, A, B give
                // two callbacks. Final statuses are reported once below.
                if (status != lastStatus && !whetherStop(status)) {
                    lastStatus = status
                    callback(status, statusData)
                }
                //如果审核成功或者不再审核了，就停止轮询
                leftCount--
                if (whetherStop(status) || leftCount < 0) {
                    //失败时候，不给数据
                    callback(status, if(status == CodeStatus.AUDIT_SUCCESS) statusData else null)
                    // Reached on AUDIT_SUCCESS or USER_CANCELED, or when leftCount drops from 1000
                    // to -1, which is after 1001 polls about 2 s apart. Data is passed only for
                    // AUDIT_SUCCESS, so at the poll limit the last status arrives with null.
                    return@launchBG
                }
                // Losing the network between polls also ends the loop with UNKNOWN and no data.
                if (!ApnManager.isNetworkAvailable()) {
                    callback.invoke(CodeStatus.UNKNOWN, null)
                    return@launchBG
                }
                delay(2000)
            }
        }
    }

    /**
     * On failure, passes a placeholder UploadPicQRData with a message rather than null.
     */
    fun getUploadCode(callback: (data: UploadPicQRData?) -> Unit) {
        OpenApiSDK.getOpenApi().fetchUploadPicQRCode { response ->
            if (response.isSuccess()) {
                callback(response.data)
            } else {
                val errorData = UploadPicQRData("扫码失败", "")
                callback(errorData)
            }
        }
    }

    /**
     * A null name or content returns without invoking the callback, so the caller gets no result
     * at all.
     */
    fun uploadPic(name: String?, content: String?, callback: (Boolean) -> Unit) {
        if (name == null) {
            return
        }
        if (content == null) {
            return
        }
        OpenApiSDK.getOpenApi().uploadPicForStyle(2, name, content) { response ->
            callback(response.isSuccess())
        }
    }
}
