/*
 * Records the device model, manufacturer and SDK level as strings into the task result's modelInfo
 * map, replacing any earlier map.
 */
package com.lordaren.fireeye.memory.analysis

import android.os.Build
import com.lordaren.fireeye.lib.base.Global

/**
 * 分析机型和系统信息
 */
internal class ModelInfoAnalyst : IAnalyst {
    override fun analyze(task: AnalysisTask) {
        val map = HashMap<String, String>()
        // A null model is stored as an empty string, so the map holds only non-null values.
        map["MODEL"] = Global.comInfo.model ?: ""
        map["MANUFACTURER"] = Build.MANUFACTURER
        map["SDK_INT"] = Build.VERSION.SDK_INT.toString()

        task.result.modelInfo = map
    }
}
