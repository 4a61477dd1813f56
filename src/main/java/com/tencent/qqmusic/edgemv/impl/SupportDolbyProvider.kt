/*
 * Returns 1 when the checker reports Dolby Vision resolution support, otherwise 0.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.checker.VideoCapabilityChecker

internal object SupportDolbyProvider : () -> Int {
    override fun invoke(): Int {
        return if (VideoCapabilityChecker.isSupportDolbyVisionResolution()) 1 else 0
    }
}
