/*
 * Public callback that receives a task directory and its possibly null result.
 */
package com.lordaren.fireeye.memory.analysis

interface IAnalysisResult {
    fun onResult(dir: String, result: AnalysisResult?)
}
