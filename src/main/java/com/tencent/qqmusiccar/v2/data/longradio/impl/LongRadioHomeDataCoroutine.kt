/*
 * Fetches one page of a long-radio channel by wrapping a callback-based GetChannelPage request in
 * a suspending call. The category, channel and page go into the request body, the request is sent
 * with a LongRadioHomeDataListener, and the coroutine stays suspended until that listener resumes
 * it with either the parsed response or an empty response carrying the error code.
 */
package com.tencent.qqmusiccar.v2.data.longradio.impl

import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCarContentRsp
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun longRadioHomeDataCoroutine(
    categoryId: String,
    channelId: String,
    page: Int
): LongRadioCarContentRsp {
    // Nothing in this block resumes or throws, so the caller's result comes entirely from the
    // listener's onParsed or onError.
    return suspendCancellableCoroutine { continuation ->
        val argValue = JsonRequest().apply {
            putString("categoryId", categoryId)
            putString("channelId", channelId)
            putInt("page", page)
        }
        //提交给底层执行网络请求
        val itemRequest: ModuleRequestItem = ModuleRequestItem.ofMethod("GetChannelPage")
            .setModule("music.longRadioCar.LongRadioCarContent")
            .param(argValue)
        // A request holding just this one item; the module and method names are passed again to
        // the listener so it can tag the response and its logs.
        val mRequestArgs: RequestArgs = ModuleRequestArgs.create()
            .addItem(itemRequest)
            .setConverter(DefaultMRConverter.defaultConverter)
            .buildRequestForMode(false)
        RequestLogHelper.logRequestStart(mRequestArgs)
        // The cast lets the listener resume with any value. Both of its paths resume with a
        // LongRadioCarContentRsp, so the declared return type holds.
        mRequestArgs.request(
            LongRadioHomeDataListener(
                mRequestArgs,
                "music.longRadioCar.LongRadioCarContent",
                "GetChannelPage",
                continuation as CancellableContinuation<Any?>
            )
        )
    }
}
