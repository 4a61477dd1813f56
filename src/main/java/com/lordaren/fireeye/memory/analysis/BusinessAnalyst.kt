/*
 * Stores the MemoryEvent.getExtra entries as JSON text in the task's businessInfo. A null map
 * gives an empty object, and no listener is notified.
 */
package com.lordaren.fireeye.memory.analysis

import com.lordaren.fireeye.memory.common.MemoryEvent

import org.json.JSONObject

internal class BusinessAnalyst : IAnalyst {

    override fun analyze(task: AnalysisTask) = collectBusinessInfo(task)

    fun collectBusinessInfo(task: AnalysisTask) {
        val json = JSONObject()
        MemoryEvent.getExtra()?.forEach {
            json.put(it.key, it.value)
        }
        task.result.businessInfo = json.toString()
    }
}
