/*
 * Holds the fields that analysts fill in for one task and renders them in toString as a text
 * report, where each field gets its own headed block only when it is set.
 */
package com.lordaren.fireeye.memory.analysis

import java.util.ArrayList
import java.util.HashMap

class AnalysisResult {

    var modelInfo: HashMap<String, String>? = null

    var summary: String? = null

    var fileDescriptions: ArrayList<String>? = null

    var threadList: ArrayList<String>? = null

    var extraInfo: String? = null

    var businessInfo: String? = null

    var extraData: String? = null

    /**
     * Sections come in a fixed order: model info, summary, file descriptions, threads, extra info,
     * business info. extraData is never printed. Null fields and empty lists add nothing, so a
     * fresh instance yields an empty string. extraInfo is appended raw, with no header or trailing
     * newline.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        modelInfo?.let {
            builder.append("\n----------------- Model Info -----------------\n")
            for ((key, value) in it) {
                builder.append("$key: $value\n")
            }
        }
        summary?.let {
            builder.append("\n----------------- Summary Info -----------------\n")
            builder.append("$it\n")
        }
        if (!fileDescriptions.isNullOrEmpty()) {
            fileDescriptions?.let {
                builder.append("\n----------------- File Description -----------------\n")
                for (item in it) {
                    builder.append("$item\n")
                }
            }
        }
        if (!threadList.isNullOrEmpty()) {
            threadList?.let {
                builder.append("\n----------------- Thread List -----------------\n")
                for (item in it) {
                    builder.append("$item\n")
                }
            }
        }
        extraInfo?.let {
            builder.append(it)
        }
        businessInfo?.let {
            builder.append("\n----------------- Business Info -----------------\n")
            builder.append(it)
        }
        return builder.toString()
    }
}
