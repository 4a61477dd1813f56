/*
 * Sends an HTTP request through the first child executor that accepts it. The children are the
 * QUIC adapter's executor, when the adapter provides one, followed by an OkHttp executor, so the
 * order fixed in init sets priority. intercpet accepts every request. Cancel and force-timeout are
 * passed to every child, because this class does not record which child took a request.
 */
package com.tencent.qqmusicplayerprocess.network.business.executor

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.base.RequestExecutor
import com.lordaren.cyclone.Cyclone

import java.util.ArrayList

class ComplexHttpRequestExecutor : RequestExecutor() {
    /**
     * Children in priority order, filled once in init.
     */
    private val list = ArrayList<RequestExecutor>()

    private fun addRequestExecutor(requestExecutor: RequestExecutor?) {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[273].toInt() and 0x40 > 0) {
val proxyResult = SwordProxy.proxyOneArg(requestExecutor, this, 58191)
if (proxyResult.isSupported) {
return
}
}

        // A null executor is skipped, so the list may hold only the OkHttp executor.
        requestExecutor?.apply {
            list.add(this)
        }
    }

    init {
        addRequestExecutor(Cyclone.adapter.quicAdapter.httpExecutor)
        addRequestExecutor(OKHttpRequestExecutor())
    }

    override fun intercpet(request: Request?): Boolean {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[273].toInt() and 0x08 > 0) {
val proxyResult = SwordProxy.proxyOneArg(request, this, 58188)
if (proxyResult.isSupported) {
return proxyResult.result as Boolean
}
}

        return true
    }

    override fun execute(request: Request?) {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[273].toInt() and 0x04 > 0) {
val proxyResult = SwordProxy.proxyOneArg(request, this, 58187)
if (proxyResult.isSupported) {
return
}
}

        // Prepares the request before any child inspects it.
        HttpRequestExecutorHelper.initRequest(request)
        for (child in list) {
            // Only the first accepting child runs. If none accepts, the request is not executed
            // and nothing is delivered.
            if (child.intercpet(request)) {
                child.execute(request)
                break
            }
        }
    }

    override fun cancelRequest(request: Request?) {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[273].toInt() and 0x10 > 0) {
val proxyResult = SwordProxy.proxyOneArg(request, this, 58189)
if (proxyResult.isSupported) {
return
}
}

        // Base handling runs first, then each child gets the same call.
        super.cancelRequest(request)
        for (child: RequestExecutor in list) {
            child.cancelRequest(request)
        }
    }

    override fun forceTimeOut(request: Request?) {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[273].toInt() and 0x20 > 0) {
val proxyResult = SwordProxy.proxyOneArg(request, this, 58190)
if (proxyResult.isSupported) {
return
}
}

        super.forceTimeOut(request)

        for (child: RequestExecutor in list) {
            child.forceTimeOut(request)
        }
    }

}
