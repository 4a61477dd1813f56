package com.tencent.qqmusiccar.mv.report

import java.util.HashSet

object ItemExposureUtils {
    /**
     * Not synchronized, so access must stay on one thread.
     */
    private val exposedItems = HashSet<String>()
}
