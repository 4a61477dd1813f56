/*
 * Requests the first page of a long-radio channel, restricted to the given module ids, and
 * suspends until the GetChannelPage reply arrives. It builds the same module request as the
 * home-page call, but adds moduleIds and a fixed page 1. It then hands the continuation to a
 * LongRadioModuleIdsListener, which resumes it with the parsed response or with an empty response
 * carrying the error code.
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

internal suspend fun longRadioModuleIdsCoroutine(
    categoryId: String,
    channelId: String,
    supportModuleIds: List<String>
): LongRadioCarContentRsp {
    return suspendCancellableCoroutine { continuation ->
        val argValue = JsonRequest().apply {
            putString("categoryId", categoryId)
            putString("channelId", channelId)
            putStringList("moduleIds", supportModuleIds)
            // Page is fixed at 1, so unlike the home-page call this one cannot fetch later pages.
            putInt("page", 1)
        }
        //提交给底层执行网络请求
        val itemRequest: ModuleRequestItem = ModuleRequestItem.ofMethod("GetChannelPage")
            .setModule("music.longRadioCar.LongRadioCarContent")
            .param(argValue)
        val mRequestArgs: RequestArgs = ModuleRequestArgs.create()
            .addItem(itemRequest)
            .setConverter(DefaultMRConverter.defaultConverter)
            .buildRequestForMode(false)
        RequestLogHelper.logRequestStart(mRequestArgs)
        // The continuation is cast so the listener can resume it with any value. Both listener
        // paths resume with a LongRadioCarContentRsp.
        mRequestArgs.request(
            LongRadioModuleIdsListener(
                mRequestArgs,
                "music.longRadioCar.LongRadioCarContent",
                "GetChannelPage",
                continuation as CancellableContinuation<Any?>
            )
        )
    }
}
