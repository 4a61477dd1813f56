/*
 * Data class pairing an info flag with a critical flag, restricted to library-group use.
 */
package com.tencent.qqmusic.insight.report

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal data class ReportSwitch(
    val info: Boolean,
    val critical: Boolean,
)
