package com.tencent.qqmusiccar.mv.report

import java.util.HashSet

object ItemExposureUtils {
    /**
     * Not synchronized, so access must stay on one thread.
     */
    private val exposedItems = HashSet<String>()

    /**
     * True while the item has not been reported as exposed yet.
     */
    fun shouldExpose(id: String): Boolean = !exposedItems.contains(id)

    /**
     * Records the item as exposed, so shouldExpose is false for it from now on.
     */
    fun markExposed(id: String) {
        exposedItems.add(id)
    }
}
