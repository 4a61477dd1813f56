/*
 * Integer type codes passed to notifyResult to say which analysis finished.
 */
package com.lordaren.fireeye.memory.analysis

object AnalysisType {
    const val ANALYSIS_TYPE_HEAP = 2
    const val ANALYSIS_TYPE_FD = 4
}
