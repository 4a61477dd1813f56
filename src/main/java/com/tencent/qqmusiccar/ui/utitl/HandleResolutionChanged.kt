/*
 * Lets an implementer decide whether a viewport size change, where the previous size may be null,
 * needs handling.
 */
package com.tencent.qqmusiccar.ui.utitl

import com.tencent.qqmusiccar.v2.activity.ViewportSize

interface HandleResolutionChanged {
    fun shouldHandleChange(
        oldViewportSize: ViewportSize?,
        viewportSize: ViewportSize
    ): Boolean
}
