package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.checker.H265Checker

/**
 * Supplies the codec number sent as a request "format" value.
 */
internal object RequestH265Provider : () -> Int {
    // Requested video format: 265 for H.265, 264 for H.264
    override fun invoke(): Int {
        // Chosen per call, so the answer follows the current H265Checker result.
        return if (H265Checker.isH265Supported()) 265 else 264
    }
}
