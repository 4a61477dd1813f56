/*
 * Top-level dispatcher for requests. execute ignores null and gives the business executor first
 * claim. checkRequestEnable then marks waiting, notifies monitors, and stops canceled requests and
 * requests made while the network is down. A request that passes goes to the first accepting
 * child: the WNS executor if the adapter provides one, then ComplexHttpRequestExecutor. Cancel and
 * force-timeout reach every child.
 */
package com.tencent.qqmusicplayerprocess.network.business.executor

import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.base.NetworkError
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.base.RequestExecutor
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog
import com.lordaren.cyclone.builder.monitor.ExecutorMonitor

import java.util.ArrayList

class ComplexRequestExecutor : RequestExecutor() {
    private val list = ArrayList<RequestExecutor>()

    /**
     * Consulted before any other child and kept out of the list, so the cancel and force-timeout
     * loops never reach it.
     */
    private val businessReqExecutor: BusinessRequestExecutor = BusinessRequestExecutor()

    private fun addRequestExecutor(requestExecutor: RequestExecutor?) {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[274].toInt() and 0x10 > 0) {
val proxyResult = SwordProxy.proxyOneArg(requestExecutor, this, 58197)
if (proxyResult.isSupported) {
return
}
}

        requestExecutor?.apply {
            list.add(this)
        }
    }

    init {
        val wnsExecutor = Cyclone.adapter.wnsAdapter.getWnsExecutor()
        if (wnsExecutor == null) {
            CycloneLog.executor.info(TAG, "wnsExe is null, use http even thought type is wns")
        }
        // If the adapter returns null, the WNS executor is skipped and only the HTTP child
        // remains.
        addRequestExecutor(wnsExecutor)
        addRequestExecutor(ComplexHttpRequestExecutor())
    }

    override fun intercpet(request: Request?): Boolean {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[274].toInt() and 0x01 > 0) {
val proxyResult = SwordProxy.proxyOneArg(request, this, 58193)
if (proxyResult.isSupported) {
return proxyResult.result as Boolean
}
}

        return true
    }

    override fun execute(request: Request?) {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[273].toInt() and 0x80 > 0) {
val proxyResult = SwordProxy.proxyOneArg(request, this, 58192)
if (proxyResult.isSupported) {
return
}
}

        if (request == null) {
            return
        }
        // Business requests bypass the enable check and the children entirely.
        if (businessReqExecutor.intercpet(request)) {
            businessReqExecutor.execute(request)
            //业务方专用请求
            return
        }
        // A false result means the request has already been finished or an error delivered.
        if (!checkRequestEnable(request)) {
            return
        }
        // An exception in intercpet or execute is logged, and the loop moves on to the next child,
        // so a throwing WNS executor lets HTTP try.
        for (child in list) {
            try {
                if (child.intercpet(request)) {
                    child.execute(request)
                    break
                }
            } catch (e: Exception) {
                CycloneLog.executor.error(TAG, "execute error", e)
            }
        }
    }

    override fun cancelRequest(request: Request?) {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[274].toInt() and 0x02 > 0) {
val proxyResult = SwordProxy.proxyOneArg(request, this, 58194)
if (proxyResult.isSupported) {
return
}
}

        super.cancelRequest(request)
        for (child: RequestExecutor in list) {
            child.cancelRequest(request)
        }
    }

    override fun forceTimeOut(request: Request?) {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[274].toInt() and 0x04 > 0) {
val proxyResult = SwordProxy.proxyOneArg(request, this, 58195)
if (proxyResult.isSupported) {
return
}
}

        super.forceTimeOut(request)

        for (child: RequestExecutor in list) {
            child.forceTimeOut(request)
        }
    }

    private fun checkRequestEnable(request: Request): Boolean {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[274].toInt() and 0x08 > 0) {
val proxyResult = SwordProxy.proxyOneArg(request, this, 58196)
if (proxyResult.isSupported) {
return proxyResult.result as Boolean
}
}

        // Marks waiting before monitors are notified, so onRequestStart sees the mark.
        request.markStartWaiting()
        printScheduleStart(request)

        Cyclone.monitor.executorMonitor.dispatch { monitor: ExecutorMonitor? ->

if (SwordSwitches.switches6 != null && SwordSwitches.switches6[274].toInt() and 0x20 > 0) {
val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(request,monitor), null, 58198)
if (proxyResult.isSupported) {
return@dispatch
}
}

            monitor?.onRequestStart(request)
        }

        // A canceled request is finished with a label that depends on isWns, and nothing is sent.
        if (request.isCanceled()) {
            if (request.isWns) {
                request.finish("request-wns-execute-canceled")
            } else {
                request.finish("request-okhttp-execute-canceled")
            }
            return false
        }

        // 1000: 网络已断开
        if (NetworkStatusManager.getInstance().getNetworkType() == 1000) {
            // On a first attempt the broken-network path notifies the result listener and finishes
            // the request. A retrying request instead gets a NetworkError with code 1100008 and is
            // not finished here.
            if (!request.retrying()) {
                Network.handleNetworkBroken(
                    request.rid,
                    request.getOnResultListener(),
                    "RequestExecuteJob.run",
                    request.args.extra
                )
                request.finish("request-execute-network-broken")
                return false
            }
            request.logError(
                "OKHttpRequestExecutor",
                "[RequestExecuteJob.run] %s",
                "Network is broken(RequestExecuteJob.run), http request discarded."
            )
            deliverError(
                request, NetworkError(
                    1100008,
                    "Network is broken(RequestExecuteJob.run), http request discarded."
                )
            )
            return false
        }
        // True only when the request is not canceled and the network type is not 1000.
        return true
    }

    companion object {
        private const val TAG = "ComplexRequestExecutor"
    }
}
