/*
 * Base for executors that run a request synchronously. execute calls the subclass's performRequest
 * and delivers the returned NetworkResponse, or delivers the thrown NetworkError instead. A null
 * request is ignored.
 */
package com.tencent.qqmusicplayerprocess.network.business.executor

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.base.NetworkError
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.base.RequestExecutor

abstract class HttpRequestExecutor : RequestExecutor() {

    /**
     * Subclasses report failure by throwing NetworkError. Other exceptions are not caught in
     * execute and propagate to its caller.
     */
    @Throws(NetworkError::class)
    abstract fun performRequest(request: Request): NetworkResponse

    override fun execute(request: Request?) {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[274].toInt() and 0x40 > 0) {
val proxyResult = SwordProxy.proxyOneArg(request, this, 58199)
if (proxyResult.isSupported) {
return
}
}

        request?.apply {
            try {
                deliverResponse(this, performRequest(this))
            } catch (e: NetworkError) {
                deliverError(request, e)
            }
        }
    }

}
