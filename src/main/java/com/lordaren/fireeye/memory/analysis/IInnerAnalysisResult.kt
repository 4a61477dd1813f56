/*
 * Internal callback by which analysts report a type code and a result code.
 */
package com.lordaren.fireeye.memory.analysis

internal interface IInnerAnalysisResult {
    fun notifyResult(type: Int, code: Int)
}
