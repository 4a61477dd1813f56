/*
 * Maps a host's measured TCP and TLS durations to a DNS priority taken from the Cyclone instance.
 * calcPriority reads the overridable switch, the per-host check and the two limits in a fixed
 * order, and returns the default, up or down value.
 */
package com.lordaren.cyclone.builder.controller

import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog

/**
 * 用于动态调整 DNS 解析对应服务器 ip 的优先级
 */
open class DnsPriorityController {

    companion object;

    /**
     * When false, calcPriority keeps the default priority before any other check.
     */
    open fun isEnabled(): Boolean {
        return true
    }

    /**
     * Both limits are inclusive upper bounds, 200 by default.
     */
    open fun getTlsCostLimit(): Long {
        return 200L
    }

    open fun getTcpCostLimit(): Long {
        return 200L
    }

    open fun needsPriorityCalc(host: String?): Boolean {
        return true
    }

    /**
     * 计算优先级
     * 计算逻辑: 根据 TCP 和 TLS 的耗时动态调整优先级
     */
    fun calcPriority(host: String?, tcpDuration: Long, tlsDuration: Long, requestState: Int): Int {
        if (!isEnabled()) {
            CycloneLog.d("DnsPriorityController", "enable false, keep")
            return Cyclone.getInstance().defaultDnsPriority
        }

        if (!needsPriorityCalc(host)) {
            CycloneLog.d("DnsPriorityController", "noNeedCalcPriorityByTcpAndTlsCost, keep")
            return Cyclone.getInstance().defaultDnsPriority
        }

        // 请求状态为 2 或 3 时降低优先级
        if (requestState == 2 || requestState == 3) {
            // Checked before the durations, so state 2 or 3 lowers priority even when timings are
            // missing.
            CycloneLog.d("DnsPriorityController", "request state is " + requestState + ", down")
            return Cyclone.getInstance().downDnsPriority
        }

        // 耗时无效时保持原优先级
        if (tlsDuration <= 0 || tcpDuration <= 0) {
            CycloneLog.d("DnsPriorityController", "tlsDuration or tcpDuration invalid, keep")
            return Cyclone.getInstance().defaultDnsPriority
        }

        // Both must be within limit: tcp 150 and tls 180 give up, but tls 201 gives down.
        return if (tlsDuration <= getTlsCostLimit() && tcpDuration <= getTcpCostLimit()) {
            CycloneLog.d("DnsPriorityController", "perfect, up")
            Cyclone.getInstance().upDnsPriority
        } else {
            CycloneLog.d("DnsPriorityController", "laji, down")
            Cyclone.getInstance().downDnsPriority
        }
    }
}
