/*
 * Records a process's memory figures (VSS, PSS, Dalvik, native, thread count, file-descriptor
 * count and available memory), either as running averages through addSample or as peaks through
 * updateMaxima. Both paths write the same serialized fields, so the method that ran last decides
 * what those fields hold. Gson writes only the serialized fields under their short keys. The avg
 * fields and sampleCount are transient and live only in memory. Every accessor first tests a
 * SwordSwitches.switches7 bit and, when SwordProxy reports the call supported, uses the proxy's
 * result instead of the field.
 */
package com.lordaren.fireeye.memory.collect

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class MemoryLevelInfo {

    /**
     * Serialized fields hold peaks after updateMaxima and truncated running averages after
     * addSample; all start at 0.
     */
    @SerializedName("vss")
    private var maxVSS = 0

    @SerializedName("pss")
    private var maxPSS = 0

    @SerializedName("dalvik")
    private var maxDalvik = 0

    @SerializedName("native")
    private var maxNative = 0

    @SerializedName("threadCount")
    private var maxThreadCount = 0

    @SerializedName("fdCount")
    private var maxFdCount = 0

    /**
     * availMem changes only through addSample.
     */
    @SerializedName("availMem")
    private var availMem = 0

    /**
     * Transient running means, left out of Gson output; each is multiplied back by sampleCount to
     * fold in the next sample.
     */
    @Transient
    private var avgPss: Float = 0f
    @Transient
    private var avgVss: Float = 0f
    @Transient
    private var avgDalvik: Float = 0f
    @Transient
    private var avgNative: Float = 0f
    @Transient
    private var avgThreadCount: Float = 0f
    @Transient
    private var avgFdCount: Float = 0f
    @Transient
    private var avgAvailMem: Float = 0f

    /**
     * Counts every accepted addSample call, including samples whose availFreeMem was skipped.
     */
    @Transient
    private var sampleCount: Int = 0

    /**
     * Getters and setters share one pattern. When the given switches7 bit is set and SwordProxy
     * reports isSupported, a getter returns the proxy's result and a setter skips the write;
     * otherwise the field is used. A null switches7 array always falls through to the field.
     */
    fun getMaxVSS(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[248].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69192)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return maxVSS
    }

    fun getMaxPSS(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[248].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69190)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return maxPSS
    }

    fun getMaxDalvik(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[249].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69194)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return maxDalvik
    }

    fun getMaxNative(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[249].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69196)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return maxNative
    }

    fun getMaxThreadCount(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[249].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69198)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return maxThreadCount
    }

    fun getMaxFdCount(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[249].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69200)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return maxFdCount
    }

    fun setMaxVSS(maxVSS: Int) {
        val switches7 = SwordSwitches.switches7
        // Short-circuit order means the proxy is called only when switches7 is non-null and the
        // bit is set.
        if (switches7 != null && (switches7[249].toInt() and 1) > 0 && SwordProxy.proxyOneArg(maxVSS, this, 69193).isSupported) return
        this.maxVSS = maxVSS
    }

    fun setMaxPSS(maxPSS: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[248].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(maxPSS, this, 69191).isSupported) return
        this.maxPSS = maxPSS
    }

    fun setMaxDalvik(maxDalvik: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[249].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(maxDalvik, this, 69195).isSupported) return
        this.maxDalvik = maxDalvik
    }

    fun setMaxNative(maxNative: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[249].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(maxNative, this, 69197).isSupported) return
        this.maxNative = maxNative
    }

    fun setMaxThreadCount(maxThreadCount: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[249].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(maxThreadCount, this, 69199).isSupported) return
        this.maxThreadCount = maxThreadCount
    }

    fun setMaxFdCount(maxFdCount: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[250].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(maxFdCount, this, 69202).isSupported) return
        this.maxFdCount = maxFdCount
    }

    /**
     * 采样计算均值。availFreeMem 不大于 0 时不参与均值。
     */
    fun addSample(
        pss: Int,
        vss: Int,
        dalvik: Int,
        nativ: Int,
        threadCount: Int,
        fdCount: Int,
        availFreeMem: Long
    ) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[250].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any>(pss, vss, dalvik, nativ, threadCount, fdCount, availFreeMem), this, 69205).isSupported) return
        // Incremental mean: new = (old * n + x) / (n + 1). For example, n = 0 with pss = 100 gives
        // 100; then n = 1 with pss = 200 gives (100 + 200) / 2 = 150.
        avgPss = (avgPss * sampleCount + pss) / (sampleCount + 1)
        avgVss = (avgVss * sampleCount + vss) / (sampleCount + 1)
        avgDalvik = (avgDalvik * sampleCount + dalvik) / (sampleCount + 1)
        avgNative = (avgNative * sampleCount + nativ) / (sampleCount + 1)
        avgThreadCount = (avgThreadCount * sampleCount + threadCount) / (sampleCount + 1)
        avgFdCount = (avgFdCount * sampleCount + fdCount) / (sampleCount + 1)
        // Non-positive readings leave avgAvailMem unchanged, but sampleCount still rises below, so
        // a later positive reading is weighted against the larger count: readings 1000, then -1,
        // then 400 give (1000 * 2 + 400) / 3 = 800.
        if (availFreeMem > 0) {
            avgAvailMem = (avgAvailMem * sampleCount + availFreeMem) / (sampleCount + 1)
        }
        // The count is raised only after all the means are updated, because every formula above
        // uses the old count.
        sampleCount++

        maxPSS = avgPss.toInt()
        maxVSS = avgVss.toInt()
        maxDalvik = avgDalvik.toInt()
        maxNative = avgNative.toInt()
        maxThreadCount = avgThreadCount.toInt()
        maxFdCount = avgFdCount.toInt()
        availMem = avgAvailMem.toInt()
    }

    /**
     * 更新本级别最大值。
     */
    fun updateMaxima(
        pss: Int,
        vss: Int,
        dalvik: Int,
        nativ: Int,
        threadCount: Int,
        fdCount: Int
    ) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[250].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any>(pss, vss, dalvik, nativ, threadCount, fdCount), this, 69206).isSupported) return
        // Each field only ever rises; equal or smaller values, including negatives while the field
        // is still 0, leave it as it is.
        if (pss > maxPSS) maxPSS = pss
        if (vss > maxVSS) maxVSS = vss
        if (dalvik > maxDalvik) maxDalvik = dalvik
        if (nativ > maxNative) maxNative = nativ
        if (threadCount > maxThreadCount) maxThreadCount = threadCount
        if (fdCount > maxFdCount) maxFdCount = fdCount
    }

    override fun toString(): String {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[250].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69207)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Reports the serialized values, whichever method last wrote them.
        return "pss:$maxPSS, vss:$maxVSS, dalvik:$maxDalvik, native:$maxNative, threadCount:$maxThreadCount, fdCount:$maxFdCount, availMem:$availMem"
    }


}
