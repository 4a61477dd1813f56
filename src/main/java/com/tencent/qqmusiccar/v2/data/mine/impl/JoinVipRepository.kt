/*
 * Fetches the mine-page join-VIP guide config and the pay QR code card data by turning
 * callback-based module CGI requests into suspend functions. Each fetch moves to the IO dispatcher
 * and builds a one-item request with an empty JSON parameter and the default converter. It then
 * logs the start and hands the continuation to a matching listener, which resumes it once.
 * Failures do not throw: the result comes back with customCode set to the error code, so callers
 * must check that field.
 */
package com.tencent.qqmusiccar.v2.data.mine.impl

import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.config.JoinVipConfigV3Response
import com.tencent.qqmusiccar.v3.home.repository.data.PayQrCodeDataV3
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class JoinVipRepository {

    /**
     * If the calling coroutine is cancelled while waiting, the suspension ends with cancellation
     * and the listener's isActive check discards the reply.
     */
    suspend fun fetchJoinVipGuideConfig(): JoinVipConfigV3Response {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<QQMusicCarBaseRepo> { continuation ->
                val module = MODULE_GET_CONFIG_V3
                val method = METHOD_GET_CONFIG_V3
                val requestItem = ModuleRequestItem.ofMethod(method)
                    .setModule(module)
                    .param(JsonRequest())
                val args = ModuleRequestArgs.create()
                    .addItem(requestItem)
                    .setConverter(DefaultMRConverter.defaultConverter)
                    .buildRequestForMode(false)
                RequestLogHelper.logRequestStart(args)
                // The block returns right after sending, and the coroutine stays suspended until
                // the listener resumes it.
                args.request(
                    JoinVipGuideConfigListener(args, module, method, continuation)
                )
            }
        } as JoinVipConfigV3Response
    }

    /**
     * Same flow as the guide config fetch. The cast below holds because
     * PayQrCodeCardConfigListener resumes only with PayQrCodeDataV3 instances.
     */
    suspend fun fetchPayQrCodeCardConfig(): PayQrCodeDataV3 {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<QQMusicCarBaseRepo> { continuation ->
                val module = MODULE_GET_JOIN_VIP_QR
                val method = METHOD_GET_JOIN_VIP_QR
                val requestItem = ModuleRequestItem.ofMethod(method)
                    .setModule(module)
                    .param(JsonRequest())
                val args = ModuleRequestArgs.create()
                    .addItem(requestItem)
                    .setConverter(DefaultMRConverter.defaultConverter)
                    .buildRequestForMode(false)
                RequestLogHelper.logRequestStart(args)
                args.request(
                    PayQrCodeCardConfigListener(args, module, method, continuation)
                )
            }
        } as PayQrCodeDataV3
    }


    /**
     * Both endpoints share one module and differ only by method name.
     */
    companion object {
        private const val MODULE_GET_CONFIG_V3 = "music.qqmusicCar.MinePageSvr"
        private const val METHOD_GET_CONFIG_V3 = "GetMineConfV3"

        private const val MODULE_GET_JOIN_VIP_QR = "music.qqmusicCar.MinePageSvr"
        private const val METHOD_GET_JOIN_VIP_QR = "GetMinePayQRCode"
    }
}
