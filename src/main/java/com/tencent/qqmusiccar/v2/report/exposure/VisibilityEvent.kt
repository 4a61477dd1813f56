package com.tencent.qqmusiccar.v2.report.exposure

/**
 * Pairs a VisibilityHint with whether the change should be reported.
 */
data class VisibilityEvent(
    val needReport: Boolean,
    val hint: VisibilityHint,
) {
    /** Whether the item is now visible (the hint's visibility). */
    val isVisible: Boolean
        get() = hint.visible
}
