/*
 * Holds a visibility flag plus private first and local markers.
 */
package com.tencent.qqmusiccar.v2.report.exposure

data class VisibilityHint(
    val visible: Boolean,
    private val first: Boolean,
    private val local: Boolean
)
