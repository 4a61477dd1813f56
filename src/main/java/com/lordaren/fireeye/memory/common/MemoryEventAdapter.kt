/*
 * Supplies a default IMemoryEvent that subclasses can extend by overriding only the callbacks they
 * care about. Most callbacks write one MLog.info line under TAG. getExtraInfo returns null.
 * onSample and onMemoryStatus do nothing past their guard. Every override first tests a bit of
 * SwordSwitches.switches7; when the bit is set and the SwordProxy result reports isSupported, it
 * returns early, or returns the proxy result, instead of logging.
 */
package com.lordaren.fireeye.memory.common

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.memory.collect.MemoryTouchTopType
import com.lordaren.fireeye.memory.util.MLog

/**
 * 默认实现，仅打印日志
 */
open class MemoryEventAdapter : IMemoryEvent{
    override fun onReport(code: Int, info: HashMap<String, String>?, thread: String?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[281].toInt() and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(code,info,thread),this,69449)
            if(proxyRet.isSupported) {
                return
            }
        }
        // Logs the code, the map and the thread name as given; for example a code of 200 with both
        // other arguments null logs "onEvent 200, null, null".
        MLog.info(TAG, "onEvent $code, $info, $thread")
    }

    override fun getExtraInfo(): Map<String, String>? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[280].toInt() shr 5 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69446)
            if(proxyRet.isSupported) {
                // The proxy result is cast unchecked to a nullable map and returned as is.
                return proxyRet.result as Map<String,String>?
            }
        }
        // No extra information is supplied by default, so MemoryEvent.getExtra yields null unless
        // a subclass overrides this.
        return null
    }

    override fun onTouchTop(type: MemoryTouchTopType) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[281].toInt() shr 3 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(type,this,69452)
            if(proxyRet.isSupported) {
                return
            }
        }
        // The type is printed through its own toString.
        MLog.info(TAG, "onMemoryTouchTop type:$type")
    }

    override fun onMarker(dir: String) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[280].toInt() shr 4 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(dir,this,69445)
            if(proxyRet.isSupported) {
                return
            }
        }
        // The log text names the end of analysis, matching MemoryEvent.notifyAnalystEnd, which is
        // the caller of onMarker.
        MLog.info(TAG, "onAnalystEnd: $dir")
    }

    override fun onThreshold(code: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[280].toInt() shr 3 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(code,this,69444)
            if(proxyRet.isSupported) {
                return
            }
        }
        // The log text names the start of analysis, because MemoryEvent.notifyStartAnalysis is
        // what calls onThreshold.
        MLog.info(TAG, "onStartAnalysis: $code")
    }

    override fun onReset() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[280].toInt() shr 7 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69448)
            if(proxyRet.isSupported) {
                return
            }
        }
        // Logged as the end of upload, because MemoryEvent.notifyUploadEnd is what calls onReset.
        MLog.info(TAG, "onUploadEnd")
    }

    override fun onMemoryType(memoryType: MemoryType, code: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[279].toInt() shr 7 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(memoryType,code),this,69440)
            if(proxyRet.isSupported) {
                return
            }
        }
        // Logs both the type and the code passed through MemoryEvent.notifyDangerous.
        MLog.info(TAG, "onDangerous: $memoryType, $code")
    }

    override fun onStartUpload() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[280].toInt() shr 6 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69447)
            if(proxyRet.isSupported) {
                return
            }
        }
        // Logs a fixed message, because this callback takes no arguments.
        MLog.info(TAG, "onStartUpload")
    }

    override fun onSample(unit: Int, size: Int, cost: Long, limit: Long) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[281].toInt() shr 4 and 1) > 0) {
            // Past this guard the body is empty, so samples reported through
            // MemoryEvent.reportMetrics are neither logged nor stored by default.
            var proxyRet: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(unit, size, cost, limit),this,69453)
            if(proxyRet.isSupported) {
                return
            }
        }
    }

    override fun onMemoryStatus(status: MemoryStatus) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[279].toInt() shr 6 and 1) > 0) {
            // Past this guard the body is empty, so status snapshots are ignored unless a subclass
            // overrides this.
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(status,this,69439)
            if(proxyRet.isSupported) {
                return
            }
        }
    }

    companion object {
        /**
         * Log tag shared by every message this class writes.
         */
        private const val TAG = "MemoryEventAdapter"
    }
}
