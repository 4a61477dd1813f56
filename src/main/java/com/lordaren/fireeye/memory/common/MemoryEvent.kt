/*
 * Provides one process-wide entry point that forwards memory monitoring notifications to a single
 * registered IMemoryEvent delegate. Callers register the delegate through setDelegate, and the
 * notify and report methods then pass their arguments to the matching delegate callback. Several
 * notifications first send a numeric event code through reportEvent, so the delegate gets onReport
 * before the specific callback. Every method first tests one bit of an element of
 * SwordSwitches.switches7; when the bit is set and the SwordProxy result reports isSupported, the
 * method returns, or returns the proxy result, without touching the delegate. With no delegate
 * registered, every call does nothing and getExtra returns null.
 */
package com.lordaren.fireeye.memory.common

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.memory.collect.MemoryTouchTopType

object MemoryEvent {
    /**
     * The only receiver of all notifications; it starts as null and is replaced as a whole by each
     * setDelegate call.
     */
    private var delegate: IMemoryEvent? = null

    /**
     * 设置代理
     * @param e 代理
     */
    fun setDelegate(e: IMemoryEvent?) {
        // Bit 3 of element 278 is tested; when it is set and the proxy reports isSupported, the
        // assignment below is skipped and the old delegate stays registered.
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[278].toInt() shr 3 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(e,this,69428)
            if(proxyRet.isSupported) {
                return
            }
        }
        // Passing null detaches the current delegate, after which all notifications are dropped.
        delegate = e
    }

    /**
     * 获取额外信息
     * @return 额外信息
     */
    fun getExtra(): Map<String,String>? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[278].toInt() shr 5 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69430)
            if(proxyRet.isSupported) {
                // The proxy result is cast unchecked to a nullable map, so a null result passes
                // through as null.
                return proxyRet.result as Map<String,String>?
            }
        }
        // Returns null whenever no delegate is registered, so callers must handle a missing map.
        return delegate?.getExtraInfo()
    }

    /**
     * 上报事件
     * @param code 事件code
     * @param info 事件信息
     */
    fun reportEvent(code: Int, info: HashMap<String,String>? = null, thread: String? = null) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[278].toInt() shr 4 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(code,info,thread),this,69429)
            if(proxyRet.isSupported) {
                return
            }
        }
        // info and thread default to null, so the notify methods below that call reportEvent with
        // a code only deliver onReport(code, null, null).
        delegate?.onReport(code, info, thread)
    }

    /**
     * 开始分析
     */
    fun notifyStartAnalysis(code: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[279].toInt() and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(code,this,69433)
            if(proxyRet.isSupported) {
                return
            }
        }
        // The event code is reported before the specific callback; for example
        // notifyStartAnalysis(5) makes the delegate see onReport(200, null, null) and then
        // onThreshold(5). The nested reportEvent call runs its own bit test, so the proxy can
        // suppress the report while onThreshold still runs.
        reportEvent(200)
        delegate?.onThreshold(code)
    }

    /**
     * 开始上传
     */
    fun notifyStartUpload() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[279].toInt() shr 2 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69435)
            if(proxyRet.isSupported) {
                return
            }
        }
        // Upload start reports code 300 and then calls onStartUpload, in that order.
        reportEvent(300)
        delegate?.onStartUpload()
    }

    /**
     * 上传结束
     */
    fun notifyUploadEnd() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[279].toInt() shr 3 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69436)
            if(proxyRet.isSupported) {
                return
            }
        }
        // Upload end reports code 301 and then calls onReset, so the delegate learns the end
        // through onReset.
        reportEvent(301)
        delegate?.onReset()
    }

    /**
     * 分析结束
     */
    fun notifyAnalystEnd(dir: String) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[279].toInt() shr 1 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(dir,this,69434)
            if(proxyRet.isSupported) {
                return
            }
        }
        // Unlike the other lifecycle notifications, the end of analysis sends no event code and
        // only passes the directory to onMarker.
        delegate?.onMarker(dir)
    }

    /**
     * 通知危险类型
     * @param memoryType 危险类型
     */
    fun notifyDangerous(memoryType: MemoryType, code: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[278].toInt() shr 7 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(memoryType,code),this,69432)
            if(proxyRet.isSupported) {
                return
            }
        }
        // Reports code 101 first, then hands the type and the caller's code to onMemoryType.
        reportEvent(101)
        delegate?.onMemoryType(memoryType, code)
    }

    /**
     * 通知当前内存状态
     * @param status 内存状态
     */
    fun notifyStatus(status: MemoryStatus) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[278].toInt() shr 6 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(status,this,69431)
            if(proxyRet.isSupported) {
                return
            }
        }
        // The caller's own MemoryStatus instance is passed on, not a copy; copyStatus makes a
        // detached snapshot when one is needed.
        delegate?.onMemoryStatus(status)
    }

    /**
     * 通知内存触顶
     */
    fun notifyMemoryTouchTop(type: MemoryTouchTopType) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[279].toInt() shr 4 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(type,this,69437)
            if(proxyRet.isSupported) {
                return
            }
        }
        // No event code is reported for a touch-top; only onTouchTop is called.
        delegate?.onTouchTop(type)
    }

    /**
     * 上报采样数据
     */
    fun reportMetrics(unit: Int, size: Int, cost: Long, limit: Long = 0) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[279].toInt() shr 5 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(unit, size,cost,limit),this,69438)
            if(proxyRet.isSupported) {
                return
            }
        }
        // limit defaults to 0 when the caller omits it, and the delegate receives that 0
        // unchanged.
        delegate?.onSample(unit, size, cost, limit)
    }
}
