package com.tencent.qqmusiccar.v2.report.exposure

/**
 * Pairs a VisibilityHint with whether the change should be reported.
 */
data class VisibilityEvent(
    val needReport: Boolean,
    val hint: VisibilityHint,
)
