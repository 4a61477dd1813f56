/*
 * Result callback that sends each CommonResponse to CycloneHelper.onResponse along with the
 * mutable Ref holders and latch it was built with. These shared holders let the code that issued
 * the request and this callback exchange the result, success flag, code, error and raw response.
 */
package com.tencent.qqmusic.qplayer.impl.cyclone

import com.google.gson.JsonObject
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.OnResultListener
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class CycloneResponseListener(
    val resultHolder: Ref.ObjectRef<JsonObject?>,
    val successHolder: Ref.BooleanRef,
    val codeHolder: Ref.IntRef,
    val errorHolder: Ref.ObjectRef<String>,
    val requestArgs: RequestArgs,
    val responseHolder: Ref.ObjectRef<CommonResponse?>,
    val requestKey: String,
    val latch: CountDownLatch
) : OnResultListener {
    override fun onResult(responseC: CommonResponse) {
        // The arguments are given in a different order from the constructor parameters, so keep
        // both in step if either signature changes.
        CycloneHelper.onResponse(
            responseHolder,
            successHolder,
            codeHolder,
            resultHolder,
            requestArgs,
            errorHolder,
            requestKey,
            latch,
            responseC
        )
    }
}
