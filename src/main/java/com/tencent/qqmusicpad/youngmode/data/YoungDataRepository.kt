/*
 * Fetches one page of a long-radio channel for the young-mode home. It sends a single module
 * request on the IO dispatcher and suspends until that request's listener hands back the result.
 * The parameters are built first. They are then wrapped into a module request item with the
 * default converter, logged and sent. The continuation is passed to the listener, so the caller
 * only moves on once the listener resumes it.
 */
package com.tencent.qqmusicpad.youngmode.data

import com.tencent.qqmusiccar.v2.data.longradio.impl.LongRadioHomeDataListener
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCarContentRsp
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusicpad.youngmode.YoungInfo
import com.tencent.qqmusicpad.youngmode.YoungSex
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Asks the long-radio channel page (the same GetChannelPage call as the long-radio home) with the
 * child's age and sex when the profile has them.
 */
class YoungDataRepository : IYoungDataRepository {

    override suspend fun fetchChannelContent(
        categoryId: String,
        channelId: String,
        youngInfo: YoungInfo,
        page: Int
    ): LongRadioCarContentRsp = withContext(Dispatchers.IO) {
        // This turns the callback-style request into a suspend call: nothing is returned from here
        // until the listener resumes the continuation.
        suspendCancellableCoroutine { continuation ->
            val param = JsonRequest().apply {
                putString("categoryId", categoryId)
                putString("channelId", channelId)
                putInt("page", page)
                // A profile never saved has year 0: no age is sent then.
                if (youngInfo.year > 0) {
                    putInt("age", youngInfo.age)
                }
                // With UNK the sex is left out of the parameters rather than sent as UNK's code.
                if (youngInfo.sex != YoungSex.UNK) {
                    putInt("sex", youngInfo.sex.code)
                }
            }
            val requestArgs = ModuleRequestArgs.create()
                .addItem(
                    ModuleRequestItem.ofMethod(METHOD)
                        .setModule(MODULE)
                        .param(param)
                )
                .setConverter(DefaultMRConverter.defaultConverter)
                .buildRequestForMode(false)
            RequestLogHelper.logRequestStart(requestArgs)
            // The listener takes a continuation of Any?, so the typed continuation is cast for it,
            // and the value the listener resumes with becomes this function's return value.
            requestArgs.request(
                LongRadioHomeDataListener(
                    requestArgs,
                    MODULE,
                    METHOD,
                    continuation as CancellableContinuation<Any?>
                )
            )
        }
    }

    /**
     * The same module and method pair goes into the request item and to the listener, so the two
     * uses stay in step through these constants.
     */
    companion object {
        private const val MODULE = "music.longRadioCar.LongRadioCarContent"
        private const val METHOD = "GetChannelPage"
    }
}
