/*
 * Makes a detached MemoryStatus holding the same nine settable counters as the receiver, so later
 * writes to either object do not affect the other.
 */
package com.lordaren.fireeye.memory.common

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

fun MemoryStatus.copyStatus(): MemoryStatus {
    val switches7 = SwordSwitches.switches7
    if (switches7 != null && (switches7[310].toInt() shr 5 and 1) > 0) {
        var proxyRet: SwordProxyResult = SwordProxy.proxyOneArg(this,null,69686)
        if(proxyRet.isSupported) {
            return proxyRet.result as MemoryStatus
        }
    }
    // Values are copied through the getters and setters, so the guards on both objects apply.
    // dalvikMax and fdLimit are not copied; the new instance computes them lazily.
    return MemoryStatus().also {
        it.fdSize = this.fdSize
        it.dalvikSize = this.dalvikSize
        it.dalvikFree = this.dalvikFree
        it.nativeSize = this.nativeSize
        it.nativeAlloc = this.nativeAlloc
        it.nativeFree = this.nativeFree
        it.threadCount = this.threadCount
        it.vmSize = this.vmSize
        it.pss = this.pss
    }
}
