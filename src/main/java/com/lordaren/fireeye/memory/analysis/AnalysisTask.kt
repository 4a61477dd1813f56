/*
 * Bundles one analysis job: its type, its directory, a string map and a shared result, with
 * startTs taken at construction.
 */
package com.lordaren.fireeye.memory.analysis

import android.os.SystemClock

import java.util.HashMap

data class AnalysisTask(
    val type: Int,
    val dir: String,
    var finish: Int = 0,
    val map: HashMap<String, String> = HashMap(),
    val startTs: Long = SystemClock.elapsedRealtime(),
    val result: AnalysisResult = AnalysisResult()
)
