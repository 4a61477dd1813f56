/*
 * Reports device video capabilities through the three IEdgeMvFunction getters. Each value is
 * computed once per service instance and cached: a codec number of 265 or 264 from the H.265
 * check, the maximum resolution from VideoCapabilityChecker, and 1 or 0 for Dolby Vision support.
 * Every getter first makes sure ThumbPlayer is initialized, then reads its cached value. Each step
 * can be replaced by a SwordProxy result when its SwordSwitches bit is set and the proxy supports
 * the call.
 */
package com.tencent.qqmusic.openapisdk.hologram

import com.tencent.qqmusic.checker.H265Checker
import com.tencent.qqmusic.checker.VideoCapabilityChecker
import com.tencent.qqmusic.openapisdk.hologram.service.IEdgeMvFunction
import com.tencent.qqmusic.player.config.ThumbPlayerInit
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class EdgeMvService : IEdgeMvFunction {
    /**
     * 265 when H265Checker reports support, otherwise 264; fixed after the first read.
     */
    private val requestH265Lazy = lazy {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[158].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46071)
            if (result.isSupported) {
                return@lazy result.result as Int
            }
        }
        if (H265Checker.isH265Supported()) 265 else 264
    }
    /**
     * The proxy may override each read; otherwise the cached lazy value is returned.
     */
    private val requestH265: Int
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[161].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 46094)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return requestH265Lazy.value
        }

    /**
     * Whatever VideoCapabilityChecker.getMaxSupportResolution returns on first use; it is not
     * re-checked afterwards.
     */
    private val maxFiletypeLazy = lazy {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[158].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46068)
            if (result.isSupported) {
                return@lazy result.result as Int
            }
        }
        VideoCapabilityChecker.getMaxSupportResolution()
    }
    private val maxFiletype: Int
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[162].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 46097)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return maxFiletypeLazy.value
        }

    /**
     * A Boolean stored as Int: 1 if Dolby Vision resolution is supported, else 0.
     */
    private val supportDolbyLazy = lazy {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[160].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46083)
            if (result.isSupported) {
                return@lazy result.result as Int
            }
        }
        if (VideoCapabilityChecker.isSupportDolbyVisionResolution()) 1 else 0
    }
    private val supportDolby: Int
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[162].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 46098)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return supportDolbyLazy.value
        }

    override fun getWidth(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[162].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46104)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // ThumbPlayer is initialized before the cached value is first read, so the lazy capability
        // check runs after the player library is set up.
        initThumbPlayer()
        return requestH265
    }

    override fun getHeight(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[162].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46103)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        initThumbPlayer()
        // Same order as in getWidth: initialization first, then the cached Dolby flag.
        return supportDolby
    }

    override fun getFrameRate(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[162].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46102)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        initThumbPlayer()
        // Same order as in getWidth: initialization first, then the cached maximum resolution.
        return maxFiletype
    }

    fun initThumbPlayer() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[162].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 46100).isSupported
        ) {
            return
        }
        // Checks the shared initialized flag first, so repeated getter calls skip
        // ThumbPlayerInit.init once it has run.
        if (!ThumbPlayerInit.getInitialized().get()) {
            ThumbPlayerInit.init()
        }
    }
}
