/*
 * Samples the native heap's size, allocated bytes and free bytes from android.os.Debug into the
 * given status object. It reports DANGEROUS when allocation passes a configured percentage of
 * dalvikMax or grows too much since the previous sample, and NORMAL otherwise. The interval and
 * limits come from MemoryManager's config, and each member can be answered by SwordProxy when its
 * switch bit is set.
 */
package com.lordaren.fireeye.memory.monitor

import android.os.Debug
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.common.copyStatus

internal class NativeMonitor(
    private val data: MemoryStatus
) : AbstractTimerMonitor() {
    override fun detect(cb: (MemoryLevel) -> Unit) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[341].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(cb, this, 69936).isSupported
        ) {
            return
        }
        // The snapshot is taken before the fields are overwritten, so the increment test compares
        // against the previous sample.
        val old = data.copyStatus()
        data.nativeSize = Debug.getNativeHeapSize()
        data.nativeAlloc = Debug.getNativeHeapAllocatedSize()
        data.nativeFree = Debug.getNativeHeapFreeSize()
        if (exceedsThreshold(old, data)) {
            cb(MemoryLevel.DANGEROUS)
        } else {
            cb(MemoryLevel.NORMAL)
        }
    }

    // 内存阈值或变化阈值超限则触发
    private fun exceedsThreshold(
        old: MemoryStatus,
        new: MemoryStatus
    ): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[341].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any>(old, new), this, 69931)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // 阈值以 dalvikMax 作为 base
        return if (new.dalvikMax <= 0 || new.nativeAlloc <= 0) {
            false
        } else {
            // The ratio is a whole-number percentage. Example: 300000000 allocated bytes against a
            // dalvikMax of 512000000 gives 30000000000 / 512000000 = 58, which triggers only when
            // nativeThreshold is below 58.
            val reachThreshold = new.nativeAlloc * 100 / new.dalvikMax >
                MemoryManager.getConfig().nativeThreshold
            // The growth test is off when nativeIncrement is 0 or less and is skipped when the
            // earlier allocation is 0 or less; the growth must be strictly greater than the
            // increment.
            val reachIncrement = MemoryManager.getConfig().nativeIncrement > 0 &&
                old.nativeAlloc > 0 &&
                new.nativeAlloc - old.nativeAlloc > MemoryManager.getConfig().nativeIncrement
            reachThreshold || reachIncrement
        }
    }

    override fun getInterval(): Long {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[341].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69935)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return MemoryManager.getConfig().nativeInterval
        }

    override fun type(): MemoryType {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[341].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69933)
            if (result.isSupported) {
                return result.result as MemoryType
            }
        }
        return MemoryType.NATIVE
    }

    /**
     * Falls back to getDefaultPriority, so the count is 3 unless a proxy answers.
     */
    override fun getAnalysisCount(): Int {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[341].toInt() shr 5) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69934)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return getDefaultPriority()
        }

    companion object {
        fun getDefaultPriority(): Int {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[341].toInt() shr 1) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69930)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return 3
        }
    }
}
