/*
 * Holds one mutable snapshot of process memory figures: file descriptor count, Java heap size and
 * free space, native heap size, allocated and free space, thread count, VM size and PSS. The
 * settable counters start at 0 and are filled in by whoever builds the snapshot. Two limits,
 * dalvikMax and fdLimit, are read-only and are computed lazily on first read from
 * Runtime.maxMemory and MemoryUtil.getFileLimit, then cached for the life of the instance. Every
 * getter and setter first tests one bit of an element of SwordSwitches.switches7; when the bit is
 * set and the SwordProxy result reports isSupported, a getter returns the proxy result and a
 * setter leaves the stored value unchanged. toString reads every figure through these accessors.
 */
package com.lordaren.fireeye.memory.common

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.memory.util.MemoryUtil

class MemoryStatus {
    // fd大小
    var fdSize: Int = 0
        get() {
            // Each getter returns the proxy result when its bit is set and the proxy reports
            // isSupported; otherwise it returns the backing field. The cast is unchecked, so a
            // result of another type throws ClassCastException.
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[294].toInt() shr 3 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69556)
                if(proxyRet.isSupported) {
                    return proxyRet.result as Int
                }
            }
            return field
        }
        set(value) {
            // Each setter returns without storing when its bit is set and the proxy reports
            // isSupported, so the field keeps its previous value, which is 0 if it was never set.
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[294].toInt() shr 4 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(value,this,69557)
                if(proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    // java堆大小
    var dalvikSize: Long = 0
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[294].toInt() shr 6 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69559)
                if(proxyRet.isSupported) {
                    return proxyRet.result as Long
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[294].toInt() shr 7 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(value,this,69560)
                if(proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    // java堆空闲大小
    var dalvikFree: Long = 0
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[295].toInt() and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69561)
                if(proxyRet.isSupported) {
                    return proxyRet.result as Long
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[295].toInt() shr 1 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(value,this,69562)
                if(proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }
    /**
     * Evaluated once per instance on the first read of dalvikMax and then cached. If the proxy
     * supplies the value on that first read, the proxy value itself is cached and
     * Runtime.maxMemory is never called for this instance.
     */
    private val dalvikMaxLazy: Lazy<Long> = lazy {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[293].toInt() and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69545)
            if(proxyRet.isSupported) {
                return@lazy proxyRet.result as Long
            }
        }
        // Runtime.maxMemory gives the maximum number of bytes the JVM will try to use, or
        // Long.MAX_VALUE when there is no limit.
        Runtime.getRuntime().maxMemory()
    }
    val dalvikMax: Long
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[295].toInt() shr 2 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69563)
                if(proxyRet.isSupported) {
                    return proxyRet.result as Long
                }
            }
            // The outer guard above runs on every read, while the guard inside dalvikMaxLazy runs
            // only once, so later reads can be replaced by the proxy without changing the cached
            // value.
            return dalvikMaxLazy.value
        }
    /**
     * Computed once per instance, in the same way as dalvikMaxLazy. Because there is no setter,
     * copyStatus cannot carry this value over, and a copy computes it again on its own first read.
     */
    private val fdLimitLazy: Lazy<Int> = lazy {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[294].toInt() shr 2 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69555)
            if(proxyRet.isSupported) {
                return@lazy proxyRet.result as Int
            }
        }
        MemoryUtil.getFileLimit()
    }
    val fdLimit: Int
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[294].toInt() shr 5 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69558)
                if(proxyRet.isSupported) {
                    return proxyRet.result as Int
                }
            }
            // Reads the cached limit; the first call on an instance triggers
            // MemoryUtil.getFileLimit unless the proxy supplied the lazy value.
            return fdLimitLazy.value
        }

    // native堆大小
    var nativeSize: Long = 0
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[295].toInt() shr 3 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69564)
                if(proxyRet.isSupported) {
                    return proxyRet.result as Long
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[295].toInt() shr 4 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(value,this,69565)
                if(proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    // native堆已使用大小
    var nativeAlloc: Long = 0
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[295].toInt() shr 5 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69566)
                if(proxyRet.isSupported) {
                    return proxyRet.result as Long
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[295].toInt() shr 6 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(value,this,69567)
                if(proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    // native堆空闲大小
    var nativeFree: Long = 0
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[295].toInt() shr 7 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69568)
                if(proxyRet.isSupported) {
                    return proxyRet.result as Long
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[296].toInt() and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(value,this,69569)
                if(proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    // 线程数
    var threadCount: Int = 0
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[296].toInt() shr 1 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69570)
                if(proxyRet.isSupported) {
                    return proxyRet.result as Int
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[296].toInt() shr 2 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(value,this,69571)
                if(proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    // vm大小
    var vmSize: Int = 0
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[296].toInt() shr 3 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69572)
                if(proxyRet.isSupported) {
                    return proxyRet.result as Int
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[296].toInt() shr 4 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(value,this,69573)
                if(proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    // physical memory 物理内存
    var pss: Long = 0
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[296].toInt() shr 5 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69574)
                if(proxyRet.isSupported) {
                    return proxyRet.result as Long
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[296].toInt() shr 6 and 1) > 0) {
                var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(value,this,69575)
                if(proxyRet.isSupported) {
                    return
                }
            }
            field = value
        }

    override fun toString(): String {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[296].toInt() shr 7 and 1) > 0) {
            var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null,this,69576)
            if(proxyRet.isSupported) {
                return proxyRet.result as String
            }
        }
        // Reading fdLimit and dalvikMax here forces both lazy values, so the first toString on an
        // instance can call MemoryUtil.getFileLimit. A fresh instance with nothing set prints
        // zeros for every settable figure but real limits, for example "fd: size 0 limit <limit>,
        // dalvik: size 0 free 0 max <max>, ...".
        return "fd: size $fdSize limit $fdLimit, " +
                "dalvik: size $dalvikSize free $dalvikFree max $dalvikMax, " +
                "native: size $nativeSize alloc $nativeAlloc free $nativeFree, " +
                "thread: count $threadCount, vm: size $vmSize, pss $pss"
    }
}
