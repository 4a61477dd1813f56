/*
 * Entry point by which an analyst works on one AnalysisTask.
 */
package com.lordaren.fireeye.memory.analysis

internal interface IAnalyst {
    fun analyze(task: AnalysisTask)
}
